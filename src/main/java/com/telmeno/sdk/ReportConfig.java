/*
 * Holds an optional discount factor and inclusive amount bounds used by AppLogManager.pay; any
 * field left null disables its rule.
 */
package com.telmeno.sdk;

/**
 * 上报配置类，用于处理金额打折和范围限制
 */
public class ReportConfig {
    /**
     * 金额打折系数（0-1之间，1表示不打折）
     * 例如：0.9表示九折
     */
    public Double discount;

    /**
     * 金额上报范围最小值
     */
    public Double minAmount;

    /**
     * 金额上报范围最大值
     */
    public Double maxAmount;

    /**
     * 应用打折后的金额
     * @param originalAmount 原始金额
     * @return 打折后的金额
     */
    public double applyDiscount(double originalAmount) {
        // Factors outside (0, 1] are ignored: 0.9 turns 200 into 180, while 0 or 1.5 leaves 200 as
        // is.
        if (discount != null && discount > 0 && discount <= 1) {
            return originalAmount * discount;
        }
        return originalAmount;
    }

    /**
     * 检查金额是否在允许范围内
     * @param amount 待检查的金额
     * @return true表示金额在允许范围内，false表示超出范围
     */
    public boolean isAmountAllowed(double amount) {
        // Bounds are inclusive: with min 6 and max 648, both 6 and 648 pass and 5.9 fails.
        if (minAmount != null && amount < minAmount) {
            return false;
        }
        if (maxAmount != null && amount > maxAmount) {
            return false;
        }
        return true;
    }
}
