package com.pinyinsearch.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pinyinsearch.model.PinyinSearchUnit;

import org.junit.Test;

public class QwertyUtilTest {

    @Test
    public void aNameIsFoundByTheInitialsOfItsPinyin() {
        PinyinSearchUnit unit = new PinyinSearchUnit();
        unit.setBaseData("陆金所");
        PinyinUtil.parse(unit);
        assertTrue(QwertyUtil.match(unit, "LJS"));
        assertFalse(QwertyUtil.match(unit, "LJX"));
    }
}
