// Stand-in for the AdView library's error code (not served by any registry).
package net.daum.adam.publisher.impl;

public enum c {
	NO_AD
}
