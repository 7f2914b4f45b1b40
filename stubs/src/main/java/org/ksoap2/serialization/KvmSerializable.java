// Replacement for ksoap2, written from its callers in the app (ksoap2 is not served): objects
// whose properties are read by index.
package org.ksoap2.serialization;

public interface KvmSerializable {
    Object getProperty(int index);
}
