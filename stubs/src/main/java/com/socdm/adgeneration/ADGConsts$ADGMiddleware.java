// Stand-in for the ADG ad library's middleware enum (not served by any registry): which SDK hosts ADG.
package com.socdm.adgeneration;

public enum ADGConsts$ADGMiddleware {
	NONE
}
