/*
 * Holds a root view together with every view it depends on, stored in two indexes: ordinary
 * subviews keyed by name, and stored-procedure subviews kept both in a name map and in a work
 * list. Lookups by name and ViewType send STOREDPROCEDURE requests to the procedure map and every
 * other type to the ordinary map, so the same name can live in both. getSubViews and describeView
 * move from a view to its children by reading that view kind's wrapper fields and resolving each
 * one through those lookups. Wrappers, data sources, jars, types and simple maps are side
 * collections carried with the hierarchy. Setting the root view also rebuilds the common table
 * expression name index.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Value object for a view together with the hierarchy of views it depends on.
 */
public class HierarchicalViewVO extends VDBObject {

	/** The logger. */
    private static final Logger logger = Logger.getLogger(HierarchicalViewVO.class);
    
	protected static final long serialVersionUID = 3979271330748970803L;

	/**
	 * Top of the hierarchy; getBaseViews dereferences it, so it must be set before that call.
	 */
	private ViewVO rootView;
	
	/**
	 * Non-stored-procedure subviews keyed by view name in insertion order; adding a second view
	 * with the same name replaces the first.
	 */
	private LinkedHashMap<String,ViewVO> subViews = new LinkedHashMap<>();
	
	/**
	 * Index of wrappers, by wrapper name.
	 */
	private HashMap<String,WrapperVO> wrappers = new HashMap<>();
	
	/**
	 * Index of data sources, by data source name.
	 */
	private HashMap<String,DataSourceVO> datasources = new HashMap<>();

	/**
	 * Work list drained from the head by getNextProcedureSubView; it can hold the same view more
	 * than once if it is added repeatedly.
	 */
	private List<StoredProcedureViewVO> storedProcedureSubViews = new LinkedList<>();
    /**
     * Name index for stored-procedure subviews, updated by addSubView and removeSubView but not by
     * getNextProcedureSubView, so a view stays findable after it has been taken from the work
     * list.
     */
    private LinkedHashMap<String ,StoredProcedureViewVO> storedProcedureViewsByName = new LinkedHashMap<>();

	/** Common Table Expression Names mapped (WITH clause). */
	private LinkedHashMap<String,String> commonTableExpressionNames = new LinkedHashMap<>();

	private List<JarVO> jars = new LinkedList<>();
	
	private List<TypeVO> types = new LinkedList<>();
	
	private List<MapVO> simpleMaps = new LinkedList<>();
	
	/**
	 * Plain flag, false until setToRepository is called; nothing here reads it.
	 */
	private boolean toRepository = false;

	
	/**
	 * Instantiates a new hierarchical view vo.
	 */
	public HierarchicalViewVO() {
		super();
	}

	
	/**
	 * Instantiates a new hierarchical view vo.
	 *
	 * @param rootView 
	 * 		The root view
	 */
	public HierarchicalViewVO(final ViewVO rootView) {
		// A null root view fails in setRootView when its common table expressions are read, before
		// the name is copied.
		this();
		this.setRootView(rootView);
		this.setName(rootView.getName());
	}	

	
	/**
	 * Gets the root view.
	 *
	 * @return the root view in this hierarchy.
	 */
	public ViewVO getRootView() {
		return this.rootView;
	}

	
	/**
	 * Sets the root view.
	 *
	 * @param rootView 
	 * 		The view that is base for this view
	 */
	public void setRootView(final ViewVO rootView) {
		this.rootView = rootView;
		
		// Cleared first so that entries from a previous root do not survive a root change.
		this.commonTableExpressionNames.clear();
		if (rootView.getCommonTableExpressions()!=null) {
			for (String key : rootView.getCommonTableExpressions().keySet()) {
				// Each common table expression value is cast to ViewWrapperVO; any other value
				// type throws ClassCastException.
				ViewWrapperVO vw = (ViewWrapperVO) rootView.getCommonTableExpressions().get(key);				
				// The index is reversed, mapping the wrapper's name to the expression's key; for
				// example key "c1" holding a wrapper named "v_sales" stores "v_sales" -> "c1".
				this.commonTableExpressionNames.put(vw.getName(), key);
			}
		}
	}
	
	/**
	 * BaseTables implementing this view.
	 *
	 * @return the subViews
	 */
	public Map<String, ViewVO> getSubViews() {
		// Returns the live map, so caller edits change this hierarchy.
		return this.subViews;
	}


	/**
	 * Builds a new list with procedure views first, then ordinary subviews; when the root is
	 * itself a stored procedure, getStoredProcedureViews yields the root, so the root appears here
	 * instead of the indexed procedure subviews.
	 */
	public List<ViewVO> getAllSubViews() {
		List<ViewVO> allSubViews = new LinkedList<ViewVO>();
		
		allSubViews.addAll(getStoredProcedureViews().values());
		allSubViews.addAll(this.subViews.values());
		
		return allSubViews;
	}


	/**
	 * Sets the sub views.
	 *
	 * @param subViews 
	 * 		the sub views to set
	 */
	@Deprecated
	public void setSubViews(final Map subViews) {
		// Merges into the existing map instead of replacing it, and takes raw entries directly, so
		// stored-procedure views passed here land in the ordinary map.
		this.subViews.putAll(subViews);
	}
	
	
	/**
	 * Add a sub view
	 * @param subView
	 */
	public void addSubView(ViewVO subView) {
		// A null subview is silently ignored.
		if(subView!=null){
			if (subView instanceof StoredProcedureViewVO){
				String subViewName = subView.getName();
                StoredProcedureViewVO storedProcedureSubView = (StoredProcedureViewVO) subView;
				// The list keeps every add, while the name map below keeps only the last view per
				// name.
				this.storedProcedureSubViews.add(storedProcedureSubView);
				this.storedProcedureViewsByName.put(subViewName, storedProcedureSubView);
			} else {
				this.subViews.put(subView.getName(), subView);
			}
		}
	}
	
	/**
     * Removes a sub view
     * @param subView
     */
    public void removeSubView(ViewVO subView) {
        if(subView!=null){
            if (subView instanceof StoredProcedureViewVO){
                StoredProcedureViewVO storedProcedureSubView = (StoredProcedureViewVO) subView;
                // List.remove drops only the first element equal to the argument.
                this.storedProcedureSubViews.remove(storedProcedureSubView);
                this.storedProcedureViewsByName.remove(storedProcedureSubView.getName());
            } else {
                this.subViews.remove(subView.getName());
            }
        }
    }
	
	/**
	 * Removes and returns the head of the procedure work list, or null when it is empty, so
	 * repeated calls yield the procedure subviews in the order they were added.
	 */
	public StoredProcedureViewVO getNextProcedureSubView() {
		
		StoredProcedureViewVO nextStoredProcedureView = null;
		if (!this.storedProcedureSubViews.isEmpty()) {
			nextStoredProcedureView =  this.storedProcedureSubViews.remove(0);
		} 
		
		return nextStoredProcedureView;
	}

	/**
	 * Obtain the subView for the given name. May be NULL; may return NULL if cannot find.
	 * @param name
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public ViewVO getSubView(String name) {
		// Always searches as BASE, so stored-procedure subviews are never found through this
		// overload.
		return getSubView(name, ViewWrapperVO.ViewType.BASE);
	}

	/**
	 * Obtain the subView for the given wrapper. May be NULL; may return NULL if cannot find, or if the subView is not yet stored in the HierarchicalView. 
	 * @param viewWrapper
	 */
	public ViewVO getSubView(ViewWrapperVO viewWrapper) {
		if (viewWrapper == null) {
			return null;
		}
		return getSubView(viewWrapper.getName(), viewWrapper.getType());
	}

	/**
	 * Obtain the subView for the given name and type. May be NULL; may return NULL if cannot find.
	 * @param name
	 * @param type
	 * @return
	 */
	public ViewVO getSubView(String name, ViewWrapperVO.ViewType type) {
	    if (name == null) {
	        return null;
	    }
	    // A null type compares unequal here, so it falls through to the ordinary map like any
	    // other non-procedure type.
	    if (ViewWrapperVO.ViewType.STOREDPROCEDURE.equals(type)) {
	        return this.storedProcedureViewsByName.get(name);
	    }
		return this.subViews.get(name);
	}
	
	
	public List<ViewVO> getBaseViews(){
		List<ViewVO> baseViews = new LinkedList<ViewVO>();
		
		// When the root is a base view, only the root is returned and the subviews are not
		// examined.
		if (getRootView().isBaseView()) {
			// The hierarchy is actually a BASE View
			baseViews.add(getRootView());
		} else {
			for (ViewVO view : getAllSubViews()) {
				if (view.isBaseView()) {
					baseViews.add(view);
				}
			}
		}
		
		return baseViews;
	}
	
	public Map<String, StoredProcedureViewVO> getStoredProcedureViews() {
		// Fresh copy on each call; editing the result does not touch the name index.
		Map<String, StoredProcedureViewVO> storedProcedureViews = new LinkedHashMap<>();
		
		// A stored-procedure root replaces the indexed procedure subviews in the result rather
		// than being added to them.
		if (getRootView() instanceof StoredProcedureViewVO) {
			storedProcedureViews.put(getRootView().getName(), (StoredProcedureViewVO) getRootView());
		} else {
			storedProcedureViews.putAll(this.storedProcedureViewsByName);
		}
		
		return storedProcedureViews;
	}
	
	/**
	 * Obtain the subViews that are used by the given view with name 'viewName'. 
	 * @param viewName
	 * @param type
	 * @return
	 */
	public List<ViewVO> getSubViews(String viewName, ViewWrapperVO.ViewType type){
		// Returns only the direct children of the named view, one level deep; entries can be null
		// when a referenced child has not been added to this hierarchy.
		List<ViewVO> views = new LinkedList<ViewVO>();
		ViewVO view = getSubView(viewName, type);
		if (view == null) {
			return views;
		}
		
		// Types are compared as strings against getType(); base and stored-procedure views yield
		// an empty list, as do FLATTEN and any type not listed below.
		if (view.getType().equals(ViewWrapperVO.ViewType.BASE.name()) || 
		        view.getType().equals(ViewWrapperVO.ViewType.STOREDPROCEDURE.name())) {
			// Base and stored procedure views have no subviews
		} else if (view.getType().equals("JOIN")) {
		    // Both sides are added even when they name the same view, so a self-join gives the
		    // same child twice.
		    views.add(getSubView(((JoinViewVO)view).getFirstTableWrapper()));
			views.add(getSubView(((JoinViewVO)view).getSecondTableWrapper()));
			
		} else if (view.getType().equals(ViewWrapperVO.ViewType.INTERSECT.name())) {
		    views.add(getSubView(((IntersectViewVO)view).getFirstTableWrapper()));
			views.add(getSubView(((IntersectViewVO)view).getSecondTableWrapper()));
			
		} else if (view.getType().equals("MINUS")) {
			views.add(getSubView(((MinusViewVO)view).getFirstTableWrapper()));
			views.add(getSubView(((MinusViewVO)view).getSecondTableWrapper()));
			
		} else if (view.getType().equals("GROUPBY")) {
			views.add(getSubView(((GroupByViewVO)view).getBaseTableWrapper()));
			
		} else if (view.getType().equals("PROJECT")) {
			views.add(getSubView(((ProjectViewVO)view).getBaseTableWrapper()));
			
		} else if (view.getType().equals("SELECT")) {
            // SELECT and UNION views read every wrapper from getBaseTableWrappers, in list order.
            for (ViewWrapperVO vw:view.getBaseTableWrappers()){
                views.add(getSubView(vw));
            }
        } else if (view.getType().equals("UNION")) {
            for (ViewWrapperVO vw:view.getBaseTableWrappers()){
                views.add(getSubView(vw));
            }
        } else if (view.getType().equals(ViewWrapperVO.ViewType.INTERFACE.name())){
            final ViewWrapperVO implementationViewWrapper = ((InterfaceViewVO) view).getImplementationViewWrapper();
            // An interface without an implementation contributes no child instead of a null entry.
            if (implementationViewWrapper!=null){
                views.add(getSubView(implementationViewWrapper));
            }
        }

		return views;
	}
	
	

	/**
	 * Add a wrapper to this view
	 * @param wrapperName
	 * @param info
	 */
	public void addWrapper(String wrapperName, WrapperVO info) {
		// A second wrapper with the same name replaces the first.
		this.wrappers.put(wrapperName, info);
	}

	/**
	 * Place where the wrapper information is stored.
	 * @return
	 */
	public HashMap<String,WrapperVO> getWrappers() {
		// Live map; callers can add to it directly.
		return this.wrappers;
	}


	public void addDatasource(String name, DataSourceVO datasourceVO) {
		this.datasources.put(name, datasourceVO);
	}


	public HashMap<String,DataSourceVO> getDatasources() {
		return this.datasources;
	}


	public List<JarVO> getJars() {
		return this.jars;
	}
	
	public void addJar(JarVO jar) {
		this.jars.add(jar);
	}

	
	public List<TypeVO> getTypes() {
		return this.types;
	}


	public void setTypes(List<TypeVO> typesVO) {
		// Stores the caller's list itself, so later changes by the caller show here; setSimpleMaps
		// behaves the same way.
		this.types = typesVO;
	}

	public boolean isToRepository() {
	    return this.toRepository;
	}
	
	public void setToRepository(boolean toRepository) {
	    this.toRepository = toRepository;
	}
	public List<MapVO> getSimpleMaps() {
		return this.simpleMaps;
	}


	public void addSimpleMap(MapVO map) {
		this.simpleMaps.add(map);
	}


	public void setSimpleMaps(List<MapVO> simpleMaps) {
		this.simpleMaps = simpleMaps;
	}


	/**
	 * Builds a textual tree describing the given view and, recursively, its subviews.
	 * @param currentViewVO
	 * @param indent
	 * @return
	 * @throws InvalidVDBObjectException
	 */
	private String describeView(ViewVO currentViewVO, String indent) throws InvalidVDBObjectException{
		// A null view, including a child that getSubView could not resolve, contributes nothing to
		// the text.
		if (currentViewVO==null) {
			return "";
		}
		// Each call starts with a newline, so every view lands on its own line.
		StringBuffer description = new StringBuffer("\n");
		// Children are indented four more spaces per level: root at "", child at 4 spaces,
		// grandchild at 8.
		String indentChildren = indent + "    ";
		
		if (currentViewVO.getType().equals(ViewWrapperVO.ViewType.BASE.name())) {
		    description.append(indent + currentViewVO.getName() + " -> BASE VIEW");
        } else if (currentViewVO.getType().equals(ViewWrapperVO.ViewType.STOREDPROCEDURE.name())) {
            description.append(indent + currentViewVO.getName() + " -> STORED PROCEDURE VIEW");
		} else if (currentViewVO.getType().equals("JOIN")) {
			JoinViewVO jVVO = ((JoinViewVO)currentViewVO);
			description.append(indent + currentViewVO.getName() + " -> " + 
					jVVO.getFirstTableWrapper() + " AS " + jVVO.getFirstAlias() + " JOIN " + 
					jVVO.getSecondTableWrapper() + " AS " + jVVO.getSecondAlias());
			description.append(describeView(getSubView(jVVO.getFirstTableWrapper()), indentChildren));
			
			// When both wrappers are equal, the shared child is described once rather than twice.
			if (!jVVO.getFirstTableWrapper().equals(jVVO.getSecondTableWrapper())){
				description.append(describeView(getSubView(jVVO.getSecondTableWrapper()), indentChildren));
			}
			
		} else if (currentViewVO.getType().equals("GROUPBY")) {
			GroupByViewVO jVVO = ((GroupByViewVO)currentViewVO);
			description.append(indent + currentViewVO.getName() + " -> GROUP BY VIEW OF " + jVVO.getBaseTableWrapper());
			description.append(describeView(getSubView(jVVO.getBaseTableWrapper()), indentChildren));
			
		} else if (currentViewVO.getType().equals("PROJECT")) {
			ProjectViewVO jVVO = ((ProjectViewVO)currentViewVO);
			description.append(indent + currentViewVO.getName() + " -> PROJECT VIEW OF " + jVVO.getBaseTableWrapper());
			description.append(describeView(getSubView(jVVO.getBaseTableWrapper()), indentChildren));

		} else if (currentViewVO.getType().equals("SELECT")) {
            SelectViewVO jVVO = ((SelectViewVO)currentViewVO);
            description.append(indent + currentViewVO.getName() + " -> SELECT VIEW OF " + jVVO.getBaseTableWrapper());
            description.append(describeView(getSubView(jVVO.getBaseTableWrapper()), indentChildren));
        } else if (currentViewVO.getType().equals("FLATTEN")) {
			FlattenViewVO jVVO = ((FlattenViewVO)currentViewVO);
			description.append(indent + currentViewVO.getName() + " -> FLATTEN VIEW OF " + jVVO.getSubTableWrapper());
			description.append(describeView(getSubView(jVVO.getSubTableWrapper()), indentChildren));			
			
		} else if (currentViewVO.getType().equals("UNION")) {
		    // The header joins wrapper names with " UNION ", e.g. wrappers a, b, c under view u
		    // give "u -> a UNION b UNION c", followed by a newline and then each child's subtree.
		    Iterator<ViewWrapperVO> itUnionCT = currentViewVO.getBaseTableWrappers().iterator();
		    description.append(indent + currentViewVO.getName() + " -> ");
		    while (itUnionCT.hasNext()) {
		        description.append(itUnionCT.next().getName());
		        if (itUnionCT.hasNext()) {
		            description.append(" UNION ");
		        }
		    }
		    description.append("\n");
            for (ViewWrapperVO vw:currentViewVO.getBaseTableWrappers()){
                description.append(describeView(getSubView(vw), indentChildren));
            }
		} else if (currentViewVO.getType().equals(ViewWrapperVO.ViewType.INTERSECT.name())) {
			IntersectViewVO jVVO = ((IntersectViewVO)currentViewVO);
			description.append(indent + currentViewVO.getName() + " -> " + 
					jVVO.getFirstTableWrapper() + " INTERSECT " + 
					jVVO.getSecondTableWrapper());
			
			description.append(describeView(getSubView(jVVO.getFirstTableWrapper()), indentChildren));
			
			if (!jVVO.getFirstTableWrapper().equals(jVVO.getSecondTableWrapper())){
				description.append(describeView(getSubView(jVVO.getSecondTableWrapper()), indentChildren));
			}
			
		} else if (currentViewVO.getType().equals("MINUS")) {
			MinusViewVO jVVO = ((MinusViewVO)currentViewVO);
			description.append(indent + currentViewVO.getName() + " -> " + 
					jVVO.getFirstTableWrapper() + " MINUS " + 
					jVVO.getSecondTableWrapper());
			
			description.append(describeView(getSubView(jVVO.getFirstTableWrapper()), indentChildren));
			
			if (!jVVO.getFirstTableWrapper().equals(jVVO.getSecondTableWrapper())) {
				description.append(describeView(getSubView(jVVO.getSecondTableWrapper()), indentChildren));
			}
			
		} else if (currentViewVO.getType().equals(ViewWrapperVO.ViewType.INTERFACE.name())) {
            InterfaceViewVO iVO = (InterfaceViewVO) currentViewVO;
             description.append(indent + currentViewVO.getName() + " -> ");
            final ViewWrapperVO implementationViewWrapper = iVO.getImplementationViewWrapper();
            // An interface without an implementation is printed with a marker and has no subtree.
            if (implementationViewWrapper==null) {
                description.append("<NOT IMPLEMENTED>");
            } else {
               description.append(implementationViewWrapper);
               description.append(describeView(getSubView(implementationViewWrapper), indentChildren));
            }
		}
		
		// A view of an unlisted type produces only the leading newline.
		return description.toString();
	}
	
	
	/**
	 * Static counterpart of getSubView over caller-supplied maps, with the same rule:
	 * STOREDPROCEDURE goes to the procedure map, any other type goes to the base map.
	 */
	private static ViewVO findView(
	        final Map<String, ViewVO> baseViewsByName, 
	        Map<String, StoredProcedureViewVO> storedProcedureViewsByName, 
	        final String viewName,
	        final ViewWrapperVO.ViewType type) {
	    if (viewName == null) {
	        return null;
	    }
        if (ViewWrapperVO.ViewType.STOREDPROCEDURE.equals(type)) {
            return storedProcedureViewsByName.get(viewName);
        }
        return baseViewsByName.get(viewName);
	}
	

	
	/**
	 * Find a Base View in the specified Map of views in the Hierarchical View object.
	 *
	 * @param baseViewsByName the Map of views in the Hierarchical view object
	 * @param wrapper the view we want to find
	 * @return The View, if finds
	 */
	public static ViewVO findSubView(
	        final Map<String, ViewVO> baseViewsByName,
	        final Map<String, StoredProcedureViewVO> storedProcedureViewsByName, 
	        final ViewWrapperVO wrapper) {
	    // A null wrapper yields null without touching either map.
	    if (wrapper == null) {
	        return null;
	    }
        return findView(baseViewsByName, storedProcedureViewsByName,
                    wrapper.getName(), wrapper.getType());
	}

	
	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		ViewVO rootView1 = this.getRootView();
		
		try{
			// Describes the whole tree from the root; a null root gives an empty string.
			sb.append(this.describeView(rootView1,""));
		}catch(InvalidVDBObjectException e){
		    // Because the append runs only after describeView returns, a failure is logged and an
		    // empty string is returned.
		    logger.error(e.getMessage(), e);
		}
		
		return sb.toString();
	}

}
