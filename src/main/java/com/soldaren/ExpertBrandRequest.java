/*
 * Request type that fixes the HTTP method to GET and takes only the URL.
 */
package com.soldaren;

import com.soldaren.commons.data.BasicRequest;

public class ExpertBrandRequest extends BasicRequest {

	public ExpertBrandRequest(String url) {
		super(url, "GET");
	}

}
