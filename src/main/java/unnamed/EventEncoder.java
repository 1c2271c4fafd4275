package unnamed;

public final class EventEncoder implements ValueEncoder {
    public static final EventEncoder INSTANCE = new EventEncoder();

    static {
        CommonUtils.freeze(CommonUtils.propertyOf(ProtoField.class, new ProtoFieldImpl(1, IntEncoding.DEFAULT)));
        CommonUtils.freeze(CommonUtils.propertyOf(ProtoField.class, new ProtoFieldImpl(2, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object encoderContext) {
        if (value == null) {
            EncoderContext context = (EncoderContext) encoderContext;
            throw null;
        }
        throw new ClassCastException();
    }
}
