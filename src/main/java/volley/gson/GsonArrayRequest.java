package volley.gson;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.sql.Timestamp;

/**
 * A request for retrieving a T type object from a JSON Array response body
 * with a GSON parser.
 */
public class GsonArrayRequest<T> extends Request<T> {
	private final Gson gson;
	private final Response.Listener<T> listener;
	private final Type type;

	/**
	 * 
	 * @param method
	 *            HTTP Method
	 * @param url
	 *            URL to query
	 * @param listener
	 *            handle the successful response with type T
	 * @param type
	 *            the type of the parsed response
	 * @param errorListener
	 *            handle the error response
	 */
	public GsonArrayRequest(int method, String url, Response.Listener<T> listener,
			TypeToken<T> type, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Timestamp fields go through GsonDataDeserializer. All other types use Gson's defaults.
		gsonBuilder.registerTypeAdapter(Timestamp.class,new GsonDataDeserializer());
		// The TypeToken keeps the full generic type, such as a list of entities, which a plain
		// Class cannot carry.
		this.type = type.getType();
		this.gson = gsonBuilder.create();
		this.listener = listener;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {

		Response<T> result = null;
		try {
			// Decodes the body with the charset named in the response headers.
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));

			// The cache entry is built from the response's HTTP cache headers.
			result = Response.success(gson.fromJson(json, type),
					HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = Response.error(new ParseError(e));
		}

		// An unsupported charset is a ParseError. JSON parse exceptions are not caught here.
		return result;
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
