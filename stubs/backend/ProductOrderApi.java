package backend;

import org.json.JSONException;

/** Backend stand-in, farmer offers and product orders through their statuses, specs, uploads, evaluations. */
final class ProductOrderApi {
	static void routes(Backend b) throws JSONException {
	}
}
