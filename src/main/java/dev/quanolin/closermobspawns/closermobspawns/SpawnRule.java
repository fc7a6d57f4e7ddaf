/*
 * Holds a spawn rule written as text like "if a < 5 and b > 2 then cancel-spawn-chance = 0.5": a
 * list of DistancePredicate checks plus the chance of cancelling a spawn. validateString checks
 * the whole text and then each predicate, and fromString does no checks of its own, so callers are
 * expected to validate first. toString writes the rule back in the same "if ... then" form.
 */
package dev.quanolin.closermobspawns.closermobspawns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpawnRule {

    private final List<DistancePredicate> predicateList;
    private final float cancelSpawnChance;

    private SpawnRule(List<DistancePredicate> predicateList, float cancelSpawnChance) {
        this.predicateList = predicateList;
        this.cancelSpawnChance = cancelSpawnChance;
    }

    public List<DistancePredicate> getPredicateList() {
        return Collections.unmodifiableList(predicateList);
    }

    /**
     * If the text has no "cancel-spawn-chance=" value, find() fails and group() throws
     * IllegalStateException.
     */
    public static SpawnRule fromString(String ruleStr) {
        List<DistancePredicate> retPredicateList = new ArrayList<>();
        for (String predicate : getAllPredicateStrings(ruleStr)) {
            retPredicateList.add(DistancePredicate.fromString(predicate));
        }

        // Spaces are removed first so "cancel-spawn-chance = 0.25" becomes
        // "cancel-spawn-chance=0.25" and yields "0.25".
        Matcher cancelChanceMatcher = Pattern.compile("cancel-spawn-chance=(\\d)+(\\.\\d+)?").matcher(ruleStr.replace(" ", ""));
        cancelChanceMatcher.find();
        String cancelChanceStr = cancelChanceMatcher.group();
        String cancelChanceValStr = cancelChanceStr.replace(" ", "").replace("cancel-spawn-chance=", "");
        return new SpawnRule(retPredicateList, Float.parseFloat(cancelChanceValStr));
    }

    public static void validateString(String ruleString) throws IllegalArgumentException {
        if (ruleString.contains(" or ")) {
            throw new IllegalArgumentException("Rule '" + ruleString + "' contains unsupported logic operator: 'or'");
        }
        // The pattern is anchored only at the start, so find() still accepts text after the chance
        // value.
        Pattern formatPattern = Pattern.compile("^if (([\\w-]+ ?[<>] (\\d)+(\\.\\d+)?)( and )?)+ then cancel-spawn-chance ?= ?(\\d)+(\\.\\d+)?");
        Matcher formatMatcher = formatPattern.matcher(ruleString);
        if (!formatMatcher.find()) { throw new IllegalArgumentException("Rule '" + ruleString + "' doesn't match format: if [predicate1] (and predicate2 and predicate3 and ...) then cancel-spawn-chance = [value]"); }

        for (String predicate : getAllPredicateStrings(ruleString)) {
            DistancePredicate.validateString(predicate);
        }
    }

    private static List<String> getAllPredicateStrings(String ruleString) {
        List<String> ret = new ArrayList<>();
        // Keep only the part between "if" and "then"
        ruleString = ruleString.replace("if", "").substring(0, ruleString.indexOf("then") - "if".length());
        if (ruleString.contains(" and ")) {
            ret.addAll(Arrays.asList(ruleString.split(" and ")));
        } else {
            ret.add(ruleString);
        }
        return ret;
    }

    @Override
    public String toString() {
        StringBuilder retBuilder = new StringBuilder();
        retBuilder.append("if ");

        int predicates = getPredicateList().size();

        for (int i = 0; i < predicates; i++) {
            retBuilder.append(predicateList.get(i));
            boolean isLastListElement = (i == (predicates - 1));
            if (!isLastListElement) { retBuilder.append(" and "); }
        }

        // The float is appended in Java form, so a chance read as "1" prints as "1.0".
        retBuilder.append(" then cancel-spawn-chance = ").append(cancelSpawnChance);
        return retBuilder.toString();
    }

    public float getCancelSpawnChance() {
        return cancelSpawnChance;
    }
}
