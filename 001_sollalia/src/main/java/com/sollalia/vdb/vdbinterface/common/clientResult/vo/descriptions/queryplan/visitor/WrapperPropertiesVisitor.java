/*
 * Sets up double dispatch over the four kinds of wrapper properties. Each properties object calls
 * visite(this), and the compiler picks the overload that matches that object's class, so an
 * implementer writes one method per statement kind and needs no instanceof checks. A new
 * properties kind needs a new overload here and in every class that implements this interface.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.DeleteWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.InsertWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.SelectWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.UpdateWrapperPropertiesVO;

/**
 * One visite overload per kind of wrapper properties; each properties class calls visite(this).
 */
public interface WrapperPropertiesVisitor {

    void visite(SelectWrapperPropertiesVO properties);

    void visite(InsertWrapperPropertiesVO properties);

    void visite(UpdateWrapperPropertiesVO properties);

    void visite(DeleteWrapperPropertiesVO properties);
}
