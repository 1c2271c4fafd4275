package unnamed;

public final class CaptureEventEncoder implements ValueEncoder {
    public static final CaptureEventEncoder INSTANCE = new CaptureEventEncoder();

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
