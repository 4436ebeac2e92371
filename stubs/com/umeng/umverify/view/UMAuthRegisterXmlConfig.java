package com.umeng.umverify.view;

/** Stand-in for Umeng verify's UMAuthRegisterXmlConfig (com.umeng.umverify.view): a custom auth page layout. */
public class UMAuthRegisterXmlConfig {
    private final int layoutId;
    private final UMAbstractPnsViewDelegate viewDelegate;

    private UMAuthRegisterXmlConfig(Builder builder) {
        this.layoutId = builder.layoutId;
        this.viewDelegate = builder.viewDelegate;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public UMAbstractPnsViewDelegate getViewDelegate() {
        return viewDelegate;
    }

    public static class Builder {
        private int layoutId;
        private UMAbstractPnsViewDelegate viewDelegate;

        public Builder setLayout(int layoutId, UMAbstractPnsViewDelegate delegate) {
            this.layoutId = layoutId;
            this.viewDelegate = delegate;
            return this;
        }

        public UMAuthRegisterXmlConfig build() {
            return new UMAuthRegisterXmlConfig(this);
        }
    }
}
