/*
 * Checks the rule grammar. SpawnRule parses a full rule into its distance predicates and chance,
 * and both SpawnRule.validateString and DistancePredicate.validateString throw
 * IllegalArgumentException for text they refuse.
 */
package dev.quanolin.closermobspawns.closermobspawns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import dev.quanolin.closermobspawns.closermobspawns.DistancePredicate.Comparison;
import dev.quanolin.closermobspawns.closermobspawns.DistancePredicate.DistanceType;

class SpawnRuleTest {
    @Test
    void ruleWithTwoPredicatesGivesBothAndItsChance() {
        // Two predicates are joined by and. The values parse as floats, so 16 becomes 16f and the
        // chance becomes 75f.
        String ruleString = "if horizontal-distance > 16 and vertical-distance < 8.5 then cancel-spawn-chance = 75";
        SpawnRule.validateString(ruleString);
        SpawnRule rule = SpawnRule.fromString(ruleString);
        DistancePredicate first = rule.getPredicateList().get(0);
        DistancePredicate second = rule.getPredicateList().get(1);
        assertEquals(2, rule.getPredicateList().size());
        assertEquals(List.of(DistanceType.HORIZONTAL_DISTANCE, Comparison.GREATER_THAN, 16f), List.of(first.getDistanceType(), first.getComparison(), first.getComparisonTarget()));
        assertEquals(List.of(DistanceType.VERTICAL_DISTANCE, Comparison.SMALLER_THAN, 8.5f), List.of(second.getDistanceType(), second.getComparison(), second.getComparisonTarget()));
        assertEquals(75f, rule.getCancelSpawnChance());
    }

    @Test
    void malformedRulesAreRefused() {
        // These are refused for three reasons: predicates joined by or, a type that is not a
        // distance, and the chance written before the condition.
        for (String ruleString : List.of("if distance > 24 or distance < 8 then cancel-spawn-chance = 50",
                "if height > 24 then cancel-spawn-chance = 50",
                "cancel-spawn-chance = 50 if distance > 24")) {
            assertThrows(IllegalArgumentException.class, () -> SpawnRule.validateString(ruleString), ruleString);
        }
    }

    @Test
    void valuesOfOneDigitPassAndAValueMayNotEndInADot() {
        SpawnRule.validateString("if distance > 5 then cancel-spawn-chance = 100");
        // Predicates are checked without spaces around the comparison sign, as in distance>24.
        // Single digits and one decimal place pass.
        for (String predicate : List.of("distance>24", "distance<8.5", "distance>5", "vertical-distance<8")) {
            DistancePredicate.validateString(predicate);
        }
        // 24. has no digit after its dot and is refused.
        assertThrows(IllegalArgumentException.class, () -> DistancePredicate.validateString("distance>24."));
    }
}
