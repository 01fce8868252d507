/*
 * Reads the whole body as a tree, takes the object under branding and binds it to BrandingDetail
 * with the shared snake_case mapper.
 */
package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.obrenor.app.model.BrandingDetail;

import java.io.IOException;

/**
 * Reads {"branding": {"color", "banner_top_img_url", "banner_bottom_img_url"}} into a BrandingDetail.
 */
public class BrandingDetailParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return MAPPER.treeToValue(MAPPER.readTree(p).path("branding"), BrandingDetail.class);
	}
}
