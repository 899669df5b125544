/*
 * Contract for configurable text rules: load configures the rule first, then apply transforms text
 * and may add outputs to the caller's list.
 */
package com.alvotra.livefootball.rule;

import java.util.List;

import org.w3c.dom.Element;

public abstract class TextRule {

    public abstract boolean load(Element element);

    public abstract String apply(String originalString, List<Object> results);

}
