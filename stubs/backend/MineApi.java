package backend;

import org.json.JSONException;

/** Backend stand-in, my page, profile, real-name and vehicle verification, my evaluations. */
final class MineApi {
	static void routes(Backend b) throws JSONException {
	}
}
