package com.eastwood.common.autoinject;

public interface IAutoBowArrow {

    void shoot();
}
