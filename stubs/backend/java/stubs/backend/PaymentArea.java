/*
 * Stand-in backend area for what the checkout's payment step offers beyond the payment modes of
 * CartArea (stubs/backend/data/payment/rules.json): bank offers and their terms, the customer's
 * CLiQ Cash paying part or all of the bag (debited from AccountArea's wallet, restored when
 * removed), no cost EMI on the bag's eligible items (banks, tenures, item breakup and terms), the
 * items that take no EMI moved to the wishlist, and the customer's saved cards and UPI ids. What
 * is applied is kept on the customer's cart (CartArea's bag), whose amounts take it in.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PaymentArea implements Backend.Area {
    private static final String PREFIX = "v2/mpl/users/{email}/";

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("POST", PREFIX + "carts/applyBankCoupons", this::applyBankOffer);
        backend.route("POST", PREFIX + "carts/releaseCartCoupons", this::releaseCartCoupon);
        backend.route("GET", "v2/mpl/paymentSpecificOffersTermsAndCondition", r -> Backend.Response.json(offerTerms()));
        backend.route("POST", PREFIX + "applyCliqCash", this::applyCliqCash);
        backend.route("POST", PREFIX + "removeCliqCash", this::removeCliqCash);
        backend.route("POST", PREFIX + "payments/noCostEmiTenureList", this::noCostBanks);
        backend.route("GET", PREFIX + "payments/noCostEmiItemBreakUp", this::noCostBreakUp);
        backend.route("GET", PREFIX + "payments/{code}/noCostEmiTnc", this::noCostTerms);
        backend.route("POST", PREFIX + "carts/{cartId}/applyNoCostEMI", this::applyNoCostEmi);
        backend.route("POST", PREFIX + "carts/{cartId}/releaseNoCostEMI", this::releaseNoCostEmi);
        backend.route("POST", PREFIX + "addAllToWishList", this::moveToWishlist);
    }

    private JsonObject rules() {
        return backend.data("payment/rules.json").getAsJsonObject();
    }

    private CartArea cartArea() {
        return Backend.area(CartArea.class);
    }

    // ---- the payment modes answer

    /**
     * The payment modes of a bag with what the customer's data adds: the bank offers (a bag, not a
     * gift card), the CLiQ Cash wallet (its mode, whether it exists and is verified, its balance,
     * what it pays for the bag, and the name and number to activate it for) and the saved cards and
     * UPI ids.
     */
    JsonObject withPayments(JsonObject modes, CartArea.Bag bag, String email) {
        if (bag.giftCard == null) {
            JsonArray coupons = new JsonArray();
            for (JsonElement e : rules().getAsJsonArray("bankOffers")) {
                coupons.add(bankCoupon(e.getAsJsonObject(), bag));
            }
            JsonObject offers = new JsonObject();
            offers.add("coupons", coupons);
            offers.addProperty("totalOffers", String.valueOf(coupons.size()));
            modes.add("paymentOffers", offers);
            JsonObject cliqCashMode = new JsonObject();
            cliqCashMode.addProperty("key", "Cliq Cash");
            cliqCashMode.addProperty("value", true);
            modes.getAsJsonArray("paymentModes").add(cliqCashMode);
        }
        JsonObject wallet = Backend.area(AccountArea.class).walletAtCheckout(email);
        for (String key : new String[]{"isWalletCreated", "isWalletOtpVerified", "firstName", "lastName", "mobileNumber"}) {
            modes.add(key, wallet.get(key));
        }
        modes.addProperty("cliqCashApplied", bag.cliqCashPaid > 0);
        if (wallet.get("isWalletCreated").getAsBoolean()) {
            JsonObject cliqCash = new JsonObject();
            cliqCash.add("totalCliqCashBalance", CartArea.price(wallet.get("balance").getAsDouble()));
            cliqCash.addProperty("paidCliqCashBalance", CartArea.rupees(bag.cliqCashPaid));
            modes.add("cliqCash", cliqCash);
        }
        JsonObject cards = new JsonObject();
        cards.add("savedCardDetailsMap", AccountArea.savedEntries(backend, email, "savedCards"));
        modes.add("savedCardResponse", cards);
        JsonObject upis = new JsonObject();
        upis.add("savedUpiDetailsMap", AccountArea.savedEntries(backend, email, "savedUpis"));
        modes.add("savedUpiResponse", upis);
        return modes;
    }

    /** A bank offer as the payment step lists it: its code, words, minimum bag and cap, selected when the bag has it. */
    private static JsonObject bankCoupon(JsonObject offer, CartArea.Bag bag) {
        JsonObject coupon = new JsonObject();
        for (String key : new String[]{"offerCode", "offerTitle", "offerDescription"}) {
            coupon.add(key, offer.get(key));
        }
        coupon.addProperty("offerMinCartValue", CartArea.rupees(offer.get("offerMinCartValue").getAsDouble()));
        coupon.addProperty("offerMaxDiscount", CartArea.rupees(offer.get("offerMaxDiscount").getAsDouble()));
        coupon.addProperty("isSelected", offer.get("offerCode").getAsString().equals(bag.bankOffer));
        return coupon;
    }

    // ---- the discounts that CartArea's amounts take in

    /** The bank offer's and the no cost EMI's discounts of the bag, onto its amounts (after its coupon). */
    void paymentDiscounts(CartArea.Bag bag, CartArea.Amounts a) {
        JsonObject offer = bankOffer(bag.bankOffer);
        if (offer != null) {
            a.bankOfferDiscount = offerDiscount(offer, a.bagTotal() - a.couponDiscount);
        }
        JsonObject plan = bag.noCostEmi == null ? null : noCostPlan(bag.noCostEmi);
        if (plan != null) {
            a.noCostEmiDiscount = noCostDiscount(eligibleValue(bag), plan.get("annualRate").getAsDouble(), plan.get("tenure").getAsInt());
        }
    }

    private JsonObject bankOffer(String code) {
        for (JsonElement e : rules().getAsJsonArray("bankOffers")) {
            if (e.getAsJsonObject().get("offerCode").getAsString().equalsIgnoreCase(String.valueOf(code))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A bank offer's discount on a bag of that total: its percentage up to its cap, or its flat value; none under its minimum. */
    static double offerDiscount(JsonObject offer, double total) {
        if (total < offer.get("offerMinCartValue").getAsDouble()) {
            return 0;
        }
        double discount = offer.has("flat") ? offer.get("flat").getAsDouble()
                : Math.round(total * offer.get("percentage").getAsDouble()) / 100.0;
        return Math.min(Math.min(discount, offer.get("offerMaxDiscount").getAsDouble()), total);
    }

    /**
     * No cost EMI's discount on the eligible amount: the interest that the bank's rate costs over
     * the tenure, given back up front, so that the instalments on what is left add up to the
     * amount itself.
     */
    static double noCostDiscount(double amount, double annualRate, int months) {
        double financed = amount / (months * ProductArea.installment(1, annualRate, months));
        return Math.round((amount - financed) * 100) / 100.0;
    }

    // ---- bank offers

    /** Applies a bank offer to the bag (in place of another) when the bag reaches its minimum. */
    private Backend.Response applyBankOffer(Backend.Request r) {
        CartArea.Bag bag = cartArea().bag(r);
        synchronized (bag) {
            JsonObject offer = bankOffer(r.param("couponCode", ""));
            if (offer == null) {
                return Backend.Response.json(CartArea.failure("B9602", "This offer is not available"));
            }
            CartArea.Amounts a = cartArea().amounts(bag);
            if (offerDiscount(offer, a.bagTotal() - a.couponDiscount) == 0) {
                JsonObject refused = answer(bag, r.var("email"), CartArea.failure("B9603", "This offer needs a bag of "
                        + CartArea.rupees(offer.get("offerMinCartValue").getAsDouble()) + " or more"));
                refused.add("couponMessage", refused.get("error"));
                return Backend.Response.json(refused);
            }
            bag.bankOffer = offer.get("offerCode").getAsString();
            JsonObject applied = answer(bag, r.var("email"), CartArea.success());
            applied.addProperty("couponMessage", offer.get("offerTitle").getAsString() + " applied: you save "
                    + CartArea.rupees(cartArea().amounts(bag).bankOfferDiscount));
            return Backend.Response.json(applied);
        }
    }

    /** Releases what the code names from the bag, its bank offer or its coupon; a code that names neither leaves the bag as it is. */
    private Backend.Response releaseCartCoupon(Backend.Request r) {
        CartArea.Bag bag = cartArea().bag(r);
        synchronized (bag) {
            String code = r.param("couponCode", "");
            if (code.equalsIgnoreCase(String.valueOf(bag.bankOffer))) {
                bag.bankOffer = null;
            } else if (code.equalsIgnoreCase(String.valueOf(bag.coupon))) {
                bag.coupon = null;
            }
            return Backend.Response.json(answer(bag, r.var("email"), CartArea.success()));
        }
    }

    /** Each bank offer's title, description and terms. */
    private JsonObject offerTerms() {
        JsonArray terms = new JsonArray();
        for (JsonElement e : rules().getAsJsonArray("bankOffers")) {
            JsonObject offer = new JsonObject();
            for (String key : new String[]{"offerTitle", "offerDescription", "offerTermsConditions"}) {
                offer.add(key, e.getAsJsonObject().get(key));
            }
            terms.add(offer);
        }
        JsonObject response = CartArea.success();
        response.add("coupons", terms);
        response.addProperty("totalOffers", terms.size());
        return response;
    }

    // ---- CLiQ Cash

    /** The customer's CLiQ Cash pays what it can of the bag: the wallet is debited by that much. */
    private Backend.Response applyCliqCash(Backend.Request r) {
        CartArea.Bag bag = cartArea().bag(r);
        String email = r.var("email");
        synchronized (bag) {
            if (bag.cliqCashPaid == 0) {
                double paid = Backend.area(AccountArea.class).payFromWallet(email, cartArea().amounts(bag).payable(), bag.cartGuid);
                if (paid == 0) {
                    return Backend.Response.json(answer(bag, email, CartArea.failure("B9604", "There is no CLiQ Cash balance to pay with")));
                }
                bag.cliqCashPaid = paid;
            }
            return Backend.Response.json(answer(bag, email, CartArea.success()));
        }
    }

    /** Takes the customer's CLiQ Cash off the bag: what it paid goes back to the wallet. */
    private Backend.Response removeCliqCash(Backend.Request r) {
        CartArea.Bag bag = cartArea().bag(r);
        synchronized (bag) {
            Backend.area(AccountArea.class).restoreWallet(r.var("email"), bag.cartGuid);
            bag.cliqCashPaid = 0;
            return Backend.Response.json(answer(bag, r.var("email"), CartArea.success()));
        }
    }

    /** Once the bag is ordered: its payment offers end, and what CLiQ Cash paid is the order's. */
    void ordered(CartArea.Bag bag, String email, String orderId) {
        if (bag.cliqCashPaid > 0) {
            Backend.area(AccountArea.class).walletPaidOrder(email, bag.cartGuid, orderId);
        }
        bag.bankOffer = null;
        bag.noCostEmi = null;
        bag.cliqCashPaid = 0;
    }

    /**
     * The answer of a change to what the bag is paid with: its amounts, whether a bank offer and
     * CLiQ Cash are applied, what the wallet pays and keeps, and whether something is left to pay.
     */
    private JsonObject answer(CartArea.Bag bag, String email, JsonObject response) {
        CartArea.Amounts a = cartArea().amounts(bag);
        JsonObject cartAmount = CartArea.cartAmount(a);
        JsonObject plan = bag.noCostEmi == null ? null : noCostPlan(bag.noCostEmi);
        if (plan != null) {
            double perMonth = ProductArea.installment(a.payable(), plan.get("annualRate").getAsDouble(), plan.get("tenure").getAsInt());
            double total = perMonth * plan.get("tenure").getAsInt();
            cartAmount.add("noCostEMIOrderValue", CartArea.price(a.payable() + a.noCostEmiDiscount));
            cartAmount.add("noCostEMIInterestValue", CartArea.price(round(total - a.payable())));
            cartAmount.add("noCostEMITotalPayable", CartArea.price(round(total)));
            cartAmount.add("noCostEMIPerMonthPayable", CartArea.price(round(perMonth)));
        }
        response.add("cartAmount", cartAmount);
        response.add("totalPrice", CartArea.price(a.payable()));
        response.addProperty("isBankPromotionApplied", a.bankOfferDiscount > 0);
        response.addProperty("cliqCashApplied", a.cliqCash > 0);
        response.add("cliqCashPaidAmount", CartArea.price(a.cliqCash));
        response.add("cliqCashBalance", CartArea.price(Backend.area(AccountArea.class).walletAtCheckout(email).get("balance").getAsDouble()));
        response.addProperty("isRemainingAmount", a.payable() > 0);
        return response;
    }

    // ---- no cost EMI

    /** The value of the bag's lines that no cost EMI covers (their products in the rules). */
    private double eligibleValue(CartArea.Bag bag) {
        double value = 0;
        for (Map.Entry<String, Integer> line : bag.quantities.entrySet()) {
            JsonObject p = cartArea().product(line.getKey());
            if (rules().getAsJsonObject("noCostEmi").getAsJsonArray("products").contains(p.get("productcode"))) {
                value += p.get("price").getAsDouble() * line.getValue();
            }
        }
        return value;
    }

    /**
     * Whether no cost EMI by that card (creditCard or debitCard) takes the bag: some bank offers it
     * on that card, the bag comes to the card's EMI minimum (cart/rules.json) and its eligible lines
     * to no cost EMI's own.
     */
    boolean noCostEligible(CartArea.Bag bag, String card) {
        JsonObject rules = rules().getAsJsonObject("noCostEmi");
        double cardMinimum = backend.data("cart/rules.json").getAsJsonObject().get(card + "EmiMinimum").getAsDouble();
        return rules.getAsJsonArray(card + "Banks").size() > 0 && cartArea().amounts(bag).payable() >= cardMinimum
                && eligibleValue(bag) >= rules.get("minimum").getAsDouble();
    }

    /** A no cost EMI coupon's code: NCE, the card (CC or DC), the bank's code and the months. */
    private static String noCostCode(boolean debitCard, String bankCode, int months) {
        return "NCE-" + (debitCard ? "DC" : "CC") + "-" + bankCode + "-" + months;
    }

    /** The bank, rate and tenure that a no cost EMI coupon's code names, or null when the rules have no such plan. */
    private JsonObject noCostPlan(String code) {
        String[] parts = code.split("-");
        if (parts.length != 4 || !parts[0].equals("NCE")) {
            return null;
        }
        for (JsonElement e : rules().getAsJsonObject("noCostEmi").getAsJsonArray("DC".equals(parts[1]) ? "debitCardBanks" : "creditCardBanks")) {
            JsonObject bank = e.getAsJsonObject();
            if (bank.get("bankCode").getAsString().equals(parts[2]) && bank.getAsJsonArray("tenures").toString().matches(".*\\b" + parts[3] + "\\b.*")) {
                JsonObject plan = bank.deepCopy();
                plan.addProperty("tenure", Integer.parseInt(parts[3]));
                return plan;
            }
        }
        return null;
    }

    /** The banks of no cost EMI for the bag's card type, each tenure a coupon of its discount on the eligible lines. */
    private Backend.Response noCostBanks(Backend.Request r) {
        CartArea.Bag bag = cartArea().bag(r);
        boolean debitCard = Boolean.parseBoolean(r.param("isFromDebitCard", "false"));
        String banks = debitCard ? "debitCardBanks" : "creditCardBanks";
        if (!noCostEligible(bag, debitCard ? "debitCard" : "creditCard")) {
            return Backend.Response.json(CartArea.failure("B9082", "No Cost EMI is not available for this bag"));
        }
        double value = eligibleValue(bag);
        JsonArray list = new JsonArray();
        for (JsonElement e : rules().getAsJsonObject("noCostEmi").getAsJsonArray(banks)) {
            JsonObject bank = e.getAsJsonObject();
            JsonObject shown = new JsonObject();
            for (String key : new String[]{"bankName", "bankCode", "code", "logoUrl"}) {
                shown.add(key, bank.get(key));
            }
            JsonArray coupons = new JsonArray();
            for (JsonElement months : bank.getAsJsonArray("tenures")) {
                double discount = noCostDiscount(value, bank.get("annualRate").getAsDouble(), months.getAsInt());
                JsonObject coupon = new JsonObject();
                coupon.addProperty("emicouponCode", noCostCode(debitCard, bank.get("bankCode").getAsString(), months.getAsInt()));
                coupon.addProperty("emicouponName", "No Cost EMI " + months.getAsInt() + " months");
                coupon.addProperty("value", discount);
                coupon.addProperty("isPercentage", false);
                coupon.addProperty("description", CartArea.rupees(discount) + " off the interest");
                coupon.addProperty("tenure", months.getAsInt());
                coupon.addProperty("term", months.getAsString());
                coupons.add(coupon);
            }
            shown.add("noCostEMICouponList", coupons);
            list.add(shown);
        }
        int lines = 0;
        for (String ussid : bag.quantities.keySet()) {
            lines += rules().getAsJsonObject("noCostEmi").getAsJsonArray("products").contains(cartArea().product(ussid).get("productcode")) ? 1 : 0;
        }
        JsonObject response = CartArea.success();
        response.add("bankList", list);
        response.addProperty("numEligibleProducts", lines);
        return Backend.Response.json(response);
    }

    /** Applies a no cost EMI coupon of the bag's plans (in place of another): its discount comes off the bag. */
    private Backend.Response applyNoCostEmi(Backend.Request r) {
        CartArea.Bag bag = cartArea().bag(r);
        synchronized (bag) {
            String code = r.param("couponCode", "");
            JsonObject plan = noCostPlan(code);
            if (plan == null || !noCostEligible(bag, code.startsWith("NCE-DC") ? "debitCard" : "creditCard")) {
                return Backend.Response.json(CartArea.failure("B9082", "No Cost EMI is not available for this bag"));
            }
            bag.noCostEmi = code;
            JsonObject response = answer(bag, r.var("email"), CartArea.success());
            response.addProperty("couponMessage", "No Cost EMI applied");
            return Backend.Response.json(response);
        }
    }

    private Backend.Response releaseNoCostEmi(Backend.Request r) {
        CartArea.Bag bag = cartArea().bag(r);
        synchronized (bag) {
            if (bag.noCostEmi == null || !bag.noCostEmi.equals(r.param("couponCode", ""))) {
                return Backend.Response.json(CartArea.failure("B9083", "This No Cost EMI is not applied to the bag"));
            }
            bag.noCostEmi = null;
            return Backend.Response.json(answer(bag, r.var("email"), CartArea.success()));
        }
    }

    /** The applied no cost EMI line by line: each line's value, its share of the discount and of the monthly instalment. */
    private Backend.Response noCostBreakUp(Backend.Request r) {
        CartArea.Bag bag = cartArea().bag(r);
        synchronized (bag) {
            JsonObject plan = bag.noCostEmi == null ? null : noCostPlan(bag.noCostEmi);
            if (plan == null) {
                return Backend.Response.json(CartArea.failure("B9083", "No Cost EMI is not applied to the bag"));
            }
            double rate = plan.get("annualRate").getAsDouble();
            int months = plan.get("tenure").getAsInt();
            CartArea.Amounts a = cartArea().amounts(bag);
            JsonArray lines = new JsonArray();
            int entry = 0;
            for (Map.Entry<String, Integer> line : bag.quantities.entrySet()) {
                JsonObject p = cartArea().product(line.getKey());
                double value = p.get("price").getAsDouble() * line.getValue();
                boolean eligible = rules().getAsJsonObject("noCostEmi").getAsJsonArray("products").contains(p.get("productcode"));
                double discount = eligible ? noCostDiscount(value, rate, months) : 0;
                double perMonth = ProductArea.installment(value - discount, rate, months);
                JsonObject item = new JsonObject();
                item.add("productTitle", p.get("productName"));
                item.addProperty("entryNumber", String.valueOf(entry++));
                item.add("productCode", p.get("productcode"));
                item.addProperty("USSID", line.getKey());
                item.addProperty("quantity", String.valueOf(line.getValue()));
                item.addProperty("isNoCostEMIEligible", eligible);
                item.add("lineValue", CartArea.price(value));
                item.add("noCostEMILineDiscount", CartArea.price(discount));
                item.add("lineBankInterst", CartArea.price(round(perMonth * months - (value - discount))));
                item.add("lineTotalValue", CartArea.price(round(perMonth * months)));
                item.add("perMonthEMILineValue", CartArea.price(round(perMonth)));
                lines.add(item);
            }
            JsonObject response = CartArea.success();
            response.addProperty("tenure", months);
            response.addProperty("emiInfo", plan.get("bankName").getAsString() + ", " + months + " months at " + rate + "% a year");
            response.add("cardBlockingAmount", CartArea.price(a.payable()));
            response.add("noCostEMIDiscountValue", CartArea.price(a.noCostEmiDiscount));
            response.add("noCostEMIPerMonthPayable", CartArea.price(round(ProductArea.installment(a.payable(), rate, months))));
            response.add("itemBreakUpDetailList", lines);
            return Backend.Response.json(response);
        }
    }

    /** The terms of no cost EMI by the cards of a bank of the rules (its code). */
    private Backend.Response noCostTerms(Backend.Request r) {
        JsonObject rules = rules().getAsJsonObject("noCostEmi");
        JsonArray banks = rules.getAsJsonArray("creditCardBanks").deepCopy();
        banks.addAll(rules.getAsJsonArray("debitCardBanks"));
        boolean known = false;
        for (JsonElement bank : banks) {
            known |= bank.getAsJsonObject().get("code").getAsString().equals(r.var("code"));
        }
        if (!known) {
            return Backend.Response.json(CartArea.failure("B9084", "No Cost EMI is not offered by this bank"));
        }
        JsonObject response = CartArea.success();
        response.addProperty("code", r.var("code"));
        response.add("termsAndCondition", rules.get("termsAndCondition"));
        return Backend.Response.json(response);
    }

    // ---- items that take no EMI

    /** The bag's lines whose products take no EMI (the rules' nonEmiProducts), as the EMI step lists them. */
    JsonArray nonEmiProducts(CartArea.Bag bag) {
        JsonArray products = new JsonArray();
        for (String ussid : bag.quantities.keySet()) {
            JsonObject p = cartArea().product(ussid);
            if (rules().getAsJsonArray("nonEmiProducts").contains(p.get("productcode"))) {
                JsonObject product = new JsonObject();
                product.add("productBrand", p.get("productBrand"));
                product.add("productName", p.get("productName"));
                product.add("imageURL", p.get("imageURL"));
                product.add("mrp", CartArea.price(p.get("mrp").getAsDouble()));
                product.add("mop", CartArea.price(p.get("price").getAsDouble()));
                product.addProperty("USSID", ussid);
                products.add(product);
            }
        }
        return products;
    }

    /** Moves the bag's lines of those USSIDs (comma separated) to the customer's wishlist: out of the bag, into the wishlist. */
    private Backend.Response moveToWishlist(Backend.Request r) {
        CartArea.Bag bag = cartArea().bag(r.var("email"));
        Map<String, String> moved = new LinkedHashMap<>();
        synchronized (bag) {
            if (!bag.cartGuid.equals(r.param("guid", ""))) {
                return Backend.Response.json(CartArea.failure("B9003", "This bag is no longer open"));
            }
            for (String ussid : r.param("ussids", "").split(",")) {
                if (bag.quantities.remove(ussid.trim()) != null) {
                    bag.exchanges.remove(ussid.trim());
                    moved.put(ussid.trim(), cartArea().product(ussid.trim()).get("productcode").getAsString());
                }
            }
        }
        if (moved.isEmpty()) {
            return Backend.Response.json(CartArea.failure("B9001", "No such entry in the bag"));
        }
        Backend.area(AccountArea.class).addToWishlist(r.var("email"), moved);
        return Backend.Response.json(CartArea.success());
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
