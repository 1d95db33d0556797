/*
 * Holds the agreement-dialog status that fastjson fills from the JSON keys named in @JSONField:
 * whether to show the dialog, its version, two title-and-content prompts and a refusePrompt flag.
 */
package com.torvalor.module.mine.agreement.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AgreementStatus {
    @JSONField(name = "needShow")
    public boolean needShow;
    @JSONField(name = "version")
    public int version;
    @JSONField(name = "prompt")
    public AgreementPrompt prompt;
    @JSONField(name = "privacy")
    public AgreementPrompt privacy;
    @JSONField(name = "refusePrompt")
    public boolean refusePrompt;

    public static class AgreementPrompt {
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "content")
        public String content;
    }
}
