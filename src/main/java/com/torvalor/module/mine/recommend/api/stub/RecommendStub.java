/*
 * Empty class with no members or behavior.
 */
package com.torvalor.module.mine.recommend.api.stub;

public class RecommendStub {
}
