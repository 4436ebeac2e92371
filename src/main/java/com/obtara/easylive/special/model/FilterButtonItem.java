/*
 * EffectButtonItem subtype that adds no state; it is a distinct type with its own
 * serialVersionUID.
 */
package com.obtara.easylive.special.model;

import java.io.Serializable;

public class FilterButtonItem extends EffectButtonItem implements Serializable{
	private static final long serialVersionUID = 1103223152717561899L;

	public FilterButtonItem(int res, int name, ComposerNode composerNode) {
		super(res, name, composerNode);
	}

}
