/*
 * Binds one Java field to a JSON property name for Gson, holding the flags, adapter and type token
 * chosen for it. writeField does nothing unless the field is marked as serialized. Otherwise it
 * reads the value through the accessor method if one was given, or directly from the field, then
 * writes the name and the value.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveBoundField {
    public final Method accessor;
    public final boolean hasAdapter;
    public final boolean nullable;
    public final boolean required;
    public final String name;
    public final Field field;
    public final String fieldName;
    public final boolean serialized;
    public final boolean deserialized;
    public final TypeAdapter typeAdapter;
    public final Gson gson;
    public final TypeToken typeToken;

    public ReflectiveBoundField(String str, Field field, boolean z, boolean z2, Method method, boolean z3, TypeAdapter typeAdapter, Gson gson, TypeToken typeToken, boolean z4, boolean z5) {
        this.accessor = method;
        this.hasAdapter = z3;
        this.typeAdapter = typeAdapter;
        this.gson = gson;
        this.typeToken = typeToken;
        this.nullable = z4;
        this.required = z5;
        this.name = str;
        this.field = field;
        this.fieldName = field.getName();
        this.serialized = z;
        this.deserialized = z2;
    }

    public final void writeField(JsonWriter jsonWriter, Object obj) throws IOException, IllegalAccessException {
        Object obj2;
        if (this.serialized) {
            Method method = this.accessor;
            if (method != null) {
                try {
                    obj2 = method.invoke(obj, null);
                } catch (InvocationTargetException e) {
                    // An exception thrown inside the accessor is rethrown with the accessor
                    // described and the original cause attached. An IllegalAccessException from
                    // field.get propagates unchanged to the caller.
                    throw new ToStringException(EditTextUtils.concat("Accessor ", ReflectionUtils.describe(method, false), " threw exception"), e.getCause());
                }
            } else {
                obj2 = this.field.get(obj);
            }
            // a value that refers back to the object itself is not written
            if (obj2 == obj) {
                return;
            }
            // The name is written only after the self-reference check, so a skipped value leaves
            // no name without a value in the output.
            jsonWriter.name(this.name);
            boolean z = this.hasAdapter;
            TypeAdapter adapter = this.typeAdapter;
            // When hasAdapter is false, the adapter is wrapped so that the value's runtime type
            // can choose how it is written, such as a subclass instance held in a field of its
            // base type.
            if (!z) {
                adapter = new TypeAdapterRuntimeTypeWrapper(this.gson, adapter, this.typeToken.getType());
            }
            adapter.write(jsonWriter, obj2);
        }
    }
}
