/*
 * Writes and reads one object with Java object streams. serialize flushes but does not close the
 * caller's stream, and each call writes a fresh stream header.
 */
package serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 使用 Java 序列化读写缓存对象
 */
public class Serializer {

    public void serialize(OutputStream os, Object obj) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(os);
        oos.writeObject(obj);
        oos.flush();
    }

    public Object deserialize(InputStream is) throws IOException, ClassNotFoundException {
        return new ObjectInputStream(is).readObject();
    }
}
