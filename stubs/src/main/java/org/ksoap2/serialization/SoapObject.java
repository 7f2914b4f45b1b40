// Replacement for ksoap2, written from its callers in the app (ksoap2 is not served): a named
// element with ordered, named properties. A property value is a nested SoapObject or, for an
// element holding text, that text as a String.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject implements KvmSerializable {
    private final String mNamespace;
    private final String mName;
    private final ArrayList<String> mPropertyNames = new ArrayList<>();
    private final ArrayList<Object> mPropertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        mNamespace = namespace;
        mName = name;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    public void addProperty(String name, Object value) {
        mPropertyNames.add(name);
        mPropertyValues.add(value);
    }

    @Override
    public Object getProperty(int index) {
        return mPropertyValues.get(index);
    }

    public String getPropertyName(int index) {
        return mPropertyNames.get(index);
    }

    public int getPropertyCount() {
        return mPropertyValues.size();
    }

    /** Throws RuntimeException when there is no property of that name. */
    public String getPropertyAsString(String name) {
        return getProperty(name).toString();
    }

    /** "" when the property is not text (an empty or nested element). */
    public String getPrimitivePropertyAsString(String name) {
        Object value = getProperty(name);
        return value instanceof SoapObject ? "" : value.toString();
    }

    private Object getProperty(String name) {
        int index = mPropertyNames.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return mPropertyValues.get(index);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(mName).append('{');
        for (int i = 0; i < mPropertyValues.size(); i++) {
            sb.append(mPropertyNames.get(i)).append('=').append(mPropertyValues.get(i)).append("; ");
        }
        return sb.append('}').toString();
    }
}
