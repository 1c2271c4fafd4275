package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.Protobuf;

public final class EventEncoder implements ObjectEncoder<Object> {
    public static final EventEncoder INSTANCE = new EventEncoder();

    static {
        CommonUtils.freeze(CommonUtils.propertyOf(Protobuf.class, new ProtoFieldImpl(1, Protobuf.IntEncoding.DEFAULT)));
        CommonUtils.freeze(CommonUtils.propertyOf(Protobuf.class, new ProtoFieldImpl(2, Protobuf.IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, ObjectEncoderContext context) {
        if (value == null) {
            throw null;
        }
        throw new ClassCastException();
    }
}
