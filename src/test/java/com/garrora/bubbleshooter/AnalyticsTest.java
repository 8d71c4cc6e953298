/*
 * Calls each LDJniUmengHelper report once and compares the calls recorded in UMGameAgent.calls, in
 * order, with what each report must become.
 */
package com.garrora.bubbleshooter;

import static org.junit.Assert.assertEquals;

import com.umeng.analytics.game.UMGameAgent;

import java.util.List;

import org.junit.Test;

public class AnalyticsTest extends BridgeHarness {
    @Test
    public void everyReportReachesTheAgentInOrder() {
        LDJniUmengHelper.setUserLevel(7);
        LDJniUmengHelper.startLevel("L1");
        LDJniUmengHelper.finishLevel("L1", 0);
        LDJniUmengHelper.finishLevel("L2", 5);
        LDJniUmengHelper.failLevel("L3");
        LDJniUmengHelper.exitLevel("L4");
        LDJniUmengHelper.pay(1.5f, 100f);
        LDJniUmengHelper.payItem(2.5f, "coins", 0.5f, 2);
        LDJniUmengHelper.buy("hammer", 10f, 1);
        LDJniUmengHelper.use("hammer", 10f, 1);
        LDJniUmengHelper.bonus(50f, 1);
        LDJniUmengHelper.bonusItem("bomb", 5f, 2, 3);
        LDJniUmengHelper.beginLogPageView("shop");
        LDJniUmengHelper.endLogPageView("shop");
        LDJniUmengHelper.event("tap");
        LDJniUmengHelper.event("tap", "play");
        LDJniUmengHelper.event("pick", new String[] {"k1", "k2"}, new String[] {"v1"});
        LDJniUmengHelper.event("pick", new String[] {"k"}, new String[] {"v"}, 3);
        // Expected to record nothing, which is why the list ends with the pick events.
        LDJniUmengHelper.event("lost", null, null);
        // Worked mappings: finishLevel with 0 and 5 adds Stars_1 and Stars_3 events; exitLevel
        // starts level_exit; pay gains a trailing 1; buy and use put the count before the price; a
        // key without a value is dropped, so k2 never appears.
        assertEquals(List.of(
                "setPlayerLevel(7)",
                "startLevel(L1)",
                "finishLevel(L1)", "onEvent(level, {Stars_1=L1})",
                "finishLevel(L2)", "onEvent(level, {Stars_3=L2})",
                "failLevel(L3)",
                "startLevel(level_exit)", "onEvent(level, {exit=L4})",
                "pay(1.5, 100.0, 1)",
                "pay(2.5, coins, 2, 0.5, 1)",
                "buy(hammer, 1, 10.0)",
                "use(hammer, 1, 10.0)",
                "bonus(50.0, 1)",
                "bonus(bomb, 2, 5.0, 3)",
                "onPageStart(shop)", "onPageEnd(shop)",
                "onEvent(tap)", "onEvent(tap, play)",
                "onEvent(pick, {k1=v1})",
                "onEventValue(pick, {k=v}, 3)"), UMGameAgent.calls);
    }
}
