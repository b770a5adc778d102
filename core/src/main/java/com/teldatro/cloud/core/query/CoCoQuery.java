/*
 * Collects Certificates in an insertion-ordered map keyed by each certificate's key.
 * addCertificate keeps the first certificate seen for a key and ignores later ones without notice,
 * and getCriteria returns them as a new list in that order.
 */
package com.teldatro.cloud.core.query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CoCoQuery {

	/**
	 * 查询条件集合
	 **/
	private final Map<String, Certificate> criteria;

	public CoCoQuery() {
		this.criteria = new LinkedHashMap<>();
	}

	public CoCoQuery(Certificate certificate) {
		this.criteria = new LinkedHashMap<>();
		this.addCertificate(certificate);
	}

	public CoCoQuery addCertificate(Certificate certificate) {
		Certificate existing = criteria.get(certificate.getKey());
		String key = certificate.getKey();
		// A null key is also kept once, since LinkedHashMap permits a null key.
		if(existing == null){
			criteria.put(key, certificate);
		}

		return this;
	}


	public List<Certificate> getCriteria() {
		return new ArrayList<>(criteria.values());
	}
}
