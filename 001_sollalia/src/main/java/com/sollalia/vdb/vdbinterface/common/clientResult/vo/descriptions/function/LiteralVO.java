package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

/**
 * ClientResult for a generic literal. Can be a simple literal, a register literal or an array literal.
 */
public abstract class LiteralVO extends FunctionParameterVO {

  private static final long serialVersionUID = -3814618395516710879L;

  @Override
  public int hashCode() {

    // Hashes the rendered VQL text, so literals that render alike hash alike.
    return this.toString().hashCode();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public abstract LiteralVO copy();
}
