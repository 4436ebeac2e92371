package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The room turntable: each spin costs SPIN_COINS and lands on one of the catalogue's small gifts, in turn. */
final class Turntable {
    static final int SPIN_COINS = 20;
    private static final int PRIZE_MAX_COINS = 100;

    private Turntable() {
    }

    static void register(Routes r) {
        r.old(c -> pool(c.me()), "turntablelotterypool");
        r.old(c -> {
            Store.User me = c.me();
            Store.Room room = c.store.room(c.intParam("sessionid"));
            int number = c.intParam("number", 1);
            if (number <= 0 || number > 100) {
                throw new Store.Fail(5, "PARAM_ERROR", "每次抽奖1到100次");
            }
            c.store.debit(me, (long) SPIN_COINS * number);
            List<Store.Gift> prizes = new ArrayList<>();
            for (Store.Gift g : c.store.gifts.values()) {
                if (g.coins <= PRIZE_MAX_COINS) {
                    prizes.add(g);
                }
            }
            Map<Store.Gift, Integer> won = new LinkedHashMap<>();
            for (int i = 0; i < number; i++) {
                won.merge(prizes.get(me.turntableSpins++ % prizes.size()), 1, Integer::sum);
            }
            JsonArray awards = new JsonArray();
            for (Map.Entry<Store.Gift, Integer> e : won.entrySet()) {
                awards.add(Routes.obj("name", e.getKey().name, "image", "", "count", e.getValue(),
                        "price", String.valueOf(e.getKey().coins), "mp4url", ""));
                room.turntableRecords.add(me.nickname + "抽中了" + e.getKey().name + "×" + e.getValue());
            }
            return Routes.obj("awardlist", awards);
        }, "turntabledraw");
        r.old(c -> Routes.obj("show_rule_url", ""), "turntablerule");
        r.old(c -> {
            JsonArray list = new JsonArray();
            c.store.room(c.intParam("sessionid")).turntableRecords.forEach(list::add);
            return Routes.obj("list", list, "refreshinterval", 30, "turningduration", 3);
        }, "turntablerecords");
    }

    private static JsonObject pool(Store.User me) {
        JsonArray combo = new JsonArray();
        for (int n : new int[]{1, 10, 100}) {
            combo.add(Routes.obj("number", n, "shown_number", "x" + n, "shown_times", n + "次"));
        }
        int spins = me.turntableSpins;
        return Routes.obj("turntable_starticon", "", "gift_image", "", "isfresh", 0, "received", spins % 12,
                "must_hit", new JsonArray(), "totalstar", spins / 12 % 7, "remnant", spins % 10, "ratio", 10,
                "treasure", Routes.obj("process", spins % 10 * 1000, "available", false),
                "magnificationindex", 0, "magnification", 1, "combo", combo);
    }
}
