// Stand-in for the ADG ad library's ad id callback (not served by any registry).
package com.socdm.d.adgeneration.utils;

public interface IdProcessListener {
	void finishProcess();
}
