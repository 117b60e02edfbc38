/*
 * Unit tests of ReportConfig's discount and amount-range checks, with no Android runtime or
 * server.
 */
package com.telmeno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The conversion report's discount (only 0 < discount <= 1 applies) and its allowed range (either bound may be unset). */
public class ReportConfigTest {

    @Test
    public void discountAppliesOnlyInsideZeroToOne() {
        ReportConfig config = new ReportConfig();
        // With no discount set, applyDiscount returns the amount unchanged.
        assertEquals(10, config.applyDiscount(10), 0);
        config.discount = 0.8;
        assertEquals(8, config.applyDiscount(10), 1e-9);
        // Both 1.5 and 0.0 lie outside the range, so 10 stays 10.
        config.discount = 1.5;
        assertEquals(10, config.applyDiscount(10), 0);
        config.discount = 0.0;
        assertEquals(10, config.applyDiscount(10), 0);
    }

    @Test
    public void amountMustLieWithinTheBoundsThatAreSet() {
        ReportConfig config = new ReportConfig();
        // With both bounds unset, any amount passes, even -5.
        assertTrue(config.isAmountAllowed(-5));
        config.minAmount = 1.0;
        config.maxAmount = 100.0;
        assertFalse(config.isAmountAllowed(0.5));
        // Both bounds are inclusive: 1 and 100 pass, while 0.5 and 100.5 fail.
        assertTrue(config.isAmountAllowed(1));
        assertTrue(config.isAmountAllowed(100));
        assertFalse(config.isAmountAllowed(100.5));
    }
}
