/*
 * Gson type adapter for objects described by a map from JSON names to bound fields, with three
 * abstract hooks. createInstance makes an accumulator, readField fills it for each known name, and
 * construct turns it into the returned value. Writing emits every bound field in the map's
 * insertion order. A JSON null reads as null, and a null value writes a JSON null.
 */
package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;

public abstract class ReflectiveTypeAdapter extends JsonTypeAdapter {
	public final LinkedHashMap boundFields;

	public ReflectiveTypeAdapter(LinkedHashMap map) {
		boundFields = map;
	}

	@Override
	public final Object read(JsonReader reader) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return null;
		}

		Object accumulator = createInstance();
		try {
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				ReflectiveBoundField boundField = (ReflectiveBoundField) boundFields.get(name);
				// Names missing from the map, and fields marked not deserialized, have their
				// values skipped, so unknown JSON keys are ignored rather than rejected.
				if (boundField == null || !boundField.deserialized) {
					reader.skipValue();
				} else {
					readField(accumulator, reader, boundField);
				}
			}
		} catch (IllegalStateException e) {
			// Reader state errors are rethrown wrapped; access failures become unchecked
			// exceptions carrying the cause.
			throw new WrappedException(e);
		} catch (IllegalAccessException e) {
			PathEffect pathEffect = ReflectionUtils.helper;
			throw new RuntimeException(
					"Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
					e);
		}
		reader.endObject();
		return construct(accumulator);
	}

	@Override
	public final void write(JsonWriter out, Object value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}

		out.beginObject();
		try {
			// Output key order follows the LinkedHashMap insertion order; each bound field writes
			// its own name and value.
			for (ReflectiveBoundField boundField : (Collection<ReflectiveBoundField>) boundFields.values()) {
				boundField.writeField(out, value);
			}
		} catch (IllegalAccessException e) {
			PathEffect pathEffect = ReflectionUtils.helper;
			throw new RuntimeException(
					"Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
					e);
		}
		out.endObject();
	}

	public abstract Object createInstance();

	public abstract Object construct(Object accumulator);

	public abstract void readField(Object accumulator, JsonReader reader, ReflectiveBoundField field)
			throws IOException, IllegalAccessException;
}
