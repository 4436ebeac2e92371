/*
 * Button model pairing two int values, res and name, with an optional ComposerNode and a selection
 * flag that starts out false.
 */
package com.obtara.easylive.special.model;

import java.io.Serializable;

public class EffectButtonItem implements Serializable {
    private static final long serialVersionUID = 3933601823917179313L;
    private int res;
    /**
     * name is an int, not text, and this class does not interpret it.
     */
    private int name;
    private ComposerNode composerNode;

    /**
     * The constructor does not set this, so every new item is unselected until setSelect(true) is
     * called.
     */
    private boolean isSelect;

    public ComposerNode getComposerNode() {
        return composerNode;
    }

    public void setComposerNode(ComposerNode composerNode) {
        this.composerNode = composerNode;
    }

    public EffectButtonItem(int res, int name, ComposerNode composerNode) {
        this.res = res;
        this.name = name;
        this.composerNode = composerNode;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
