/*
 * Checks that GsonRequest.parseNetworkResponse turns a body that is not JSON into a failed Volley
 * Response carrying a ParseError, rather than throwing.
 */
package volley.gson;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.cynelix.TestSupport;
import com.cynelix.entities.ResponseCategoriesList;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

	@After
	public void stopApp() throws Exception {
		TestSupport.stopApp();
	}

	@Test
	public void bodyThatIsNotTheJsonGivesAParseError() {
		// The URL is never fetched; the request only parses a response built by hand, and both
		// listeners do nothing.
		GsonRequest<ResponseCategoriesList> request = new GsonRequest<>(Request.Method.GET, "http://cdn.wallpaper-site.example/x.html",
				ResponseCategoriesList.class, null, response -> { }, error -> { });
		Response<ResponseCategoriesList> response = request.parseNetworkResponse(
				new NetworkResponse("<html>busy</html>".getBytes(StandardCharsets.UTF_8)));
		assertFalse(response.isSuccess());
		assertTrue(response.error instanceof ParseError);
	}
}
