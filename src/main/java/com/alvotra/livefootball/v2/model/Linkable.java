/*
 * Lets clips and matches be opened the same way, through a URL plus whether to open it as a web
 * link.
 */
package com.alvotra.livefootball.v2.model;

public interface Linkable {
	String getUrl();
	
	boolean isWebLink();
}
