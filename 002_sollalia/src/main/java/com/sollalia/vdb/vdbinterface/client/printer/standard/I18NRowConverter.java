package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.i18n.I18nVO;

/**
* Conversor de fila avanzado que amplía las posibilidades de {@link RowConverter} con
* información de internacionalización. Permitiendo configurar el conversor, antes de
* realizar las conversiones.
*
*/

public interface I18NRowConverter extends RowConverter {

    /**
     * These are plain string constants that every implementing converter inherits. Renaming one
     * changes the key seen by any code that reads a setting through it.
     */
    public static final String                    LANGUAGE                  = "language",
            COUNTRY                   = "country",
            TIMEZONE                  = "timezone",
            CURRENCY_DECIMAL_POSITION = "currencydecimalposition",
            CURRENCY_DECIMAL_SEPARATOR= "currencydecimalseparator" ,
            CURRENCY_GROUP_SEPARATOR  = "currencygroupseparator" ,
            CURRENCY_SYMBOL           = "currencysymbol",
            CURRENCY                  = "currency",
            DOUBLE_DECIMAL_POSITION   = "doubledecimalposition",
            DOUBLE_DECIMAL_SEPARATOR  = "doubledecimalseparator",
            DOUBLE_GROUP_SEPARATOR    = "doublegroupseparator",
            SIZE_DECIMAL_POSITION     = "sizedecimalposition",
            SIZE_DECIMAL_SEPARATOR    = "sizedecimalseparator",
            SIZE_GROUP_SEPARATOR      = "sizegroupseparator",
            SIZE_UNITS                = "sizeunits",
            TIME_PATTERN              = "timepattern",
            DATE_PATTERN              = "datepattern",
            MONEY_PATTERN             = "moneypattern" ;

    /**
     * Configura la lógica de conversión de fila con la información de internacionalización recibida
     *
     * @param i18n Información de internacionalización con la que se puede configurar el {@link RowConverter}
     */
    public void                          configureI18NRow(I18nVO i18n) ;

}
