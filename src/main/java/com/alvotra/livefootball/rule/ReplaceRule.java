/*
 * Replaces every literal occurrence of one configured string with another. The same two flags as
 * the regex rule decide whether the result is recorded and whether it replaces the input. Both
 * strings are trimmed on load, so their leading or trailing spaces are lost.
 */
package com.alvotra.livefootball.rule;

import java.util.List;

import org.w3c.dom.Element;

import com.alvotra.livefootball.xml.util.XmlHelper;

public class ReplaceRule extends TextRule {

    private boolean returnResult;

    private boolean optimizeParent;

    private String oldString;

    private String newString;

    /**
     * The replaced text is added even when nothing matched, so with returnResult set the list
     * grows by one on every call. For example, "a-b-c" with "-" to "+" gives "a+b+c". An empty
     * oldString inserts newString between every character.
     */
    @Override
    public String apply(String originalString, List<Object> results) {

        String replace = originalString.replace(oldString, newString);

        if (returnResult) {

            results.add(replace);

        }

        if (optimizeParent) {

            return replace;

        } else {

            return originalString;

        }

    }

    @Override
    public boolean load(Element element) {

        boolean result = true;

        try {

            oldString = XmlHelper.getText(element, "OldString").trim();

            newString = XmlHelper.getText(element, "NewString").trim();

            optimizeParent = Boolean.parseBoolean(XmlHelper.getText(element, "IsOptimizeParent").trim());

            returnResult = Boolean.parseBoolean(XmlHelper.getText(element, "IsReturnResult").trim());

        } catch (Exception e) {

            e.printStackTrace();

            result = false;
        }

        return result;
    }

}
