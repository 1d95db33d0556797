package com.syvilor.common.web.dispatch.bean;

import com.alibaba.fastjson.JSON;

/**
 * A JS function call to run in the page: the function name and its arguments, each written as
 * JSON.
 */
public class JsCommand {

    private final String script;

    private JsCommand(String script) {
        this.script = script;
    }

    public static JsCommand create(String function, Object... args) {
        StringBuilder builder = new StringBuilder(function).append('(');
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    builder.append(',');
                }
                builder.append(JSON.toJSONString(args[i]));
            }
        }
        return new JsCommand(builder.append(')').toString());
    }

    public String getScript() {
        return script;
    }
}
