package unnamed;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * The delegate is found on the first read or write and then cached. Read and write run the same
 * lookup.
 */
public final class LazyTypeAdapter extends ValueAdapter {
    public ValueAdapter delegate;
    public final FieldKey fallbackKey;
    public final boolean skipOnRead;
    public final boolean nullOnWrite;
    public final GsonContext context;
    public final TypeToken typeToken;

    public LazyTypeAdapter(FieldKey fieldKey, boolean z, boolean z2, GsonContext gsonContext, TypeToken typeToken) {
        this.fallbackKey = fieldKey;
        this.skipOnRead = z;
        this.nullOnWrite = z2;
        this.context = gsonContext;
        this.typeToken = typeToken;
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        // The value is skipped rather than left in place, so the reader moves past it to the next
        // token.
        if (this.skipOnRead) {
            jsonReader.skipValue();
            return null;
        }
        ValueAdapter adapter = this.delegate;
        if (adapter == null) {
            GsonContext gsonContext = this.context;
            List list = gsonContext.factories;
            // If this key is not among the registered factories, the search starts after
            // fallbackFactory instead.
            Object keyOfType = this.fallbackKey;
            if (!list.contains(keyOfType)) {
                keyOfType = gsonContext.fallbackFactory;
            }
            Iterator it = list.iterator();
            // Only factories registered after the skipped one are asked for an adapter.
            boolean z = false;
            while (true) {
                boolean hasNext = it.hasNext();
                TypeToken typeToken = this.typeToken;
                if (!hasNext) {
                    // No later factory handled the type. The failure is reported through
                    // ThrowHelper and null is returned.
                    ThrowHelper.throwIllegalArgumentText(typeToken, "GSON cannot serialize ");
                    return null;
                }
                ValueAdapterFactory factory = (ValueAdapterFactory) it.next();
                // Factories up to and including the key are passed over. For example, with [A, B,
                // C] and key B, only C is asked.
                if (!z) {
                    if (factory == keyOfType) {
                        z = true;
                    }
                    continue;
                }
                adapter = factory.create(gsonContext, typeToken);
                if (adapter != null) {
                    // Once cached, later calls skip the factory search entirely.
                    this.delegate = adapter;
                    break;
                }
            }
        }
        return adapter.read(jsonReader);
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        // Every value is written as JSON null, and the delegate is never resolved on this path.
        if (this.nullOnWrite) {
            jsonWriter.nullValue();
            return;
        }
        ValueAdapter adapter = this.delegate;
        if (adapter == null) {
            GsonContext gsonContext = this.context;
            List list = gsonContext.factories;
            Object keyOfType = this.fallbackKey;
            if (!list.contains(keyOfType)) {
                keyOfType = gsonContext.fallbackFactory;
            }
            Iterator it = list.iterator();
            boolean z = false;
            while (true) {
                boolean hasNext = it.hasNext();
                TypeToken typeToken = this.typeToken;
                if (!hasNext) {
                    // This is the same failure report as on the read path.
                    ThrowHelper.throwIllegalArgumentText(typeToken, "GSON cannot serialize ");
                    return;
                }
                ValueAdapterFactory factory = (ValueAdapterFactory) it.next();
                if (!z) {
                    if (factory == keyOfType) {
                        z = true;
                    }
                    continue;
                }
                adapter = factory.create(gsonContext, typeToken);
                if (adapter != null) {
                    this.delegate = adapter;
                    break;
                }
            }
        }
        adapter.write(jsonWriter, obj);
    }
}
