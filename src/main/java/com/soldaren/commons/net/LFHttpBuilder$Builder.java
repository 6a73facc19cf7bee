package com.soldaren.commons.net;

public class LFHttpBuilder$Builder {

	LFHttpParams httpParams;
	
	public LFHttpBuilder build() {
		return new LFHttpBuilder(this);
	}

	public LFHttpBuilder$Builder setHttpParams(LFHttpParams httpParams) {
		this.httpParams = httpParams;
		return this;
	}
	
}
