package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 投诉卖家填写打款信息
 */
public abstract class ComplaintFillPaymentInfoCallback extends RequestCallback{
}
