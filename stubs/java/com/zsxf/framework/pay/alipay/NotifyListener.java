// Stand-in for the maker's pay framework (billing, not rebuilt): the outcome of an Alipay payment.
package com.zsxf.framework.pay.alipay;

public interface NotifyListener {
    void success(Object data);

    void error(Object data);
}
