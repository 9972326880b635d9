/*
 * Reads the time-format pattern stored under the "timepattern" key of an I18nVO's locale settings.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.util;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.i18n.I18nVO;

public class TypeUtil {
  private static final String TIME_PATTERN = "timepattern";

  public static String getTimePattern(final I18nVO i18nVO){
    return i18nVO.getValue(TIME_PATTERN);
  }
}
