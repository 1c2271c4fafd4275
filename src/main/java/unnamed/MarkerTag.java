/*
 * Seven distinct MarkerTag singletons with no fields; they differ only by reference identity,
 * since equals is not overridden.
 */
package unnamed;

public final class MarkerTag {

    public static final MarkerTag FIRST = new MarkerTag();
    public static final MarkerTag SECOND = new MarkerTag();
    public static final MarkerTag THIRD = new MarkerTag();
    public static final MarkerTag FOURTH = new MarkerTag();
    public static final MarkerTag FIFTH = new MarkerTag();
    public static final MarkerTag SIXTH = new MarkerTag();

    public static final MarkerTag SEVENTH = new MarkerTag();
}
