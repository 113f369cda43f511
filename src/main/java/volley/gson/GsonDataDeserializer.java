package volley.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.sql.Timestamp;

/**
 * Reads a Timestamp from a number of milliseconds since the epoch or from a "yyyy-mm-dd hh:mm:ss"
 * text.
 */
public class GsonDataDeserializer implements JsonDeserializer<Timestamp> {

	@Override
	public Timestamp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		JsonPrimitive value = json.getAsJsonPrimitive();
		return value.isNumber() ? new Timestamp(value.getAsLong()) : Timestamp.valueOf(value.getAsString());
	}
}
