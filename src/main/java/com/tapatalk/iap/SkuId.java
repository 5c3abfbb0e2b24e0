package com.tapatalk.iap;

/** The store products of the VIP membership. */
public enum SkuId {
    MONTHLY_VIP,
    MONTHLY_VIP_FOR_LIGHTHOUSE,
    YEARLY_VIP_10_DOLLAR,
    LIFETIME_VIP_30_DOLLAR
}
