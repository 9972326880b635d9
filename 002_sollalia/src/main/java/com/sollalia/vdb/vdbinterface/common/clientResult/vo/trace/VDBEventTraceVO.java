/*
 * Collects the trace steps recorded for one query run and renders them as text, one step per line.
 * Steps keep their insertion order in a Vector that the constructor creates, so add never meets a
 * null list.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.trace;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Add the query runtime tracing messages
 */
public class VDBEventTraceVO extends MessageVO {
    
    protected static final long serialVersionUID = 3258126947203691568L;
    private Vector<VDBTraceEventStep> traceSteps = null;

    public VDBEventTraceVO() {
        super();
        traceSteps = new Vector<VDBTraceEventStep>(); 
    }

    /**
     * Returns the internal Vector itself, so any change a caller makes through it alters this
     * trace.
     */
    public Collection<VDBTraceEventStep> getTraceSteps() {
        return traceSteps;
    }
    
    public void add(VDBTraceEventStep eventStep) {
        traceSteps.add(eventStep);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Iterator traceStepsIt = traceSteps.iterator();
        while(traceStepsIt.hasNext()) {
            VDBTraceEventStep step = (VDBTraceEventStep)traceStepsIt.next();
            sb.append(step.toString());
            sb.append("\n");
        }
        
        
        return sb.toString();
    }
    
}
