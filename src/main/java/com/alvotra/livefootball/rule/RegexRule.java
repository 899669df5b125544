/*
 * Applies a configured regular expression to a string. The first match can be recorded in a shared
 * result list, and it can be passed on in place of the input. load reads the pattern and both
 * flags from child elements of an XML element, and must succeed before apply is used.
 */
package com.alvotra.livefootball.rule;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

import com.alvotra.livefootball.xml.util.XmlHelper;

public class RegexRule extends TextRule {

    private boolean returnResult;

    private boolean optimizeParent;

    private String pattern;

    /**
     * The pattern is compiled on every call, so an invalid pattern throws PatternSyntaxException
     * here, not in load. Only the first match counts: pattern "\d+" on "ab12cd34" gives "12". With
     * no match, the input comes back unchanged and nothing is added, whatever the flags say.
     */
    @Override
    public String apply(String originalString, List<Object> results) {

        Pattern p = Pattern.compile(pattern);

        Matcher matcher = p.matcher(originalString);

        if (matcher.find()) {

            String substring = originalString.substring(matcher.start(), matcher.end());

            if (returnResult) {

                results.add(substring);

            }

            if (optimizeParent) {

                return substring;

            } else {

                return originalString;

            }

        } else {

            return originalString;

        }

    }

    /**
     * Any exception while reading the children is printed and reported as false, and fields set
     * before the failure keep their new values. Flag text other than "true", in any letter case,
     * parses as false.
     */
    @Override
    public boolean load(Element element) {

        boolean result = true;

        try {

            pattern = XmlHelper.getText(element, "Pattern").trim();

            optimizeParent = Boolean.parseBoolean(XmlHelper.getText(element, "IsOptimizeParent").trim());

            returnResult = Boolean.parseBoolean(XmlHelper.getText(element, "IsReturnResult").trim());

        } catch (Exception e) {

            e.printStackTrace();

            result = false;
        }

        return result;
    }

}
