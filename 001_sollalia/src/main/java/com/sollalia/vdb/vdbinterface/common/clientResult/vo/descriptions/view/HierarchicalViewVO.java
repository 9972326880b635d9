/*
 * Bundles a root view with every object needed to describe it: sub views, wrappers, data sources,
 * jars, types and maps. Sub views are keyed by name plus database. Stored-procedure views live in
 * a separate map and also in a list that works as a queue. getSubView picks between these maps by
 * view type, and toString walks from the root down through that lookup. setRootView also rebuilds
 * a reverse index from each CTE wrapper's view name to its CTE name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperVO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * Contains a collection of {@link ViewVO} representing views as well as an attribute indicating which view is
 * the first view in the hierarchy.
 */
public class HierarchicalViewVO extends VDBObject {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(HierarchicalViewVO.class.getName());

	protected static final long serialVersionUID = 3979271330748970803L;

	/**
	 * Set by the constructor or setRootView. getBaseViews, getStoredProcedureViews and
	 * getAllTagDependencies dereference it, so it must be set before they are called.
	 */
	private ViewVO rootView;
	/**
	 * A LinkedHashMap, so getAllSubViews returns non-procedure views in insertion order. Adding a
	 * view with the same name and database replaces the earlier one.
	 */
	private LinkedHashMap<ElementReferenceVO, ViewVO> subViews = new LinkedHashMap<>();
	private HashMap<ElementReferenceVO, WrapperVO> wrappers = new HashMap<>();
	private Map<ElementReferenceVO, WrapperVO> alternativeWrappers = new HashMap<>();
	private HashMap<ElementReferenceVO, DataSourceVO> datasources = new HashMap<>();
	private Map<ElementReferenceVO, DataSourceVO> alternativeDataSources = new HashMap<>();
	/**
	 * Holds the same views as storedProcedureViewsMap. getNextProcedureSubView drains this list
	 * but leaves the map intact, so lookups still find procedures after they have been dequeued.
	 */
	private List<StoredProcedureViewVO> storedProcedureViews = new LinkedList<>();
	private LinkedHashMap<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViewsMap = new LinkedHashMap<>();
	/**
	 * Maps a CTE wrapper's view name to the CTE name; for example, CTE "c1" defined over a wrapper
	 * named "v_tmp" gives the entry v_tmp -> c1.
	 */
	private LinkedHashMap<String, String> commonTableExpressionNames = new LinkedHashMap<>();
	private Map<ElementReferenceVO, DataSourceVO> cacheDataSources = new LinkedHashMap<>();
	private List<JarVO> jars = new LinkedList<>();
	private List<TypeVO> types = new LinkedList<>();
	private List<MapVO> simpleMaps = new LinkedList<>();
	private boolean toRepository = false;

	public HierarchicalViewVO() {

	}

	/**
	 * rootView must be non-null; its name and generate-VQL flag are copied onto this object.
	 */
	public HierarchicalViewVO(ViewVO rootView) {

		setRootView(rootView);
		setName(rootView.getName());
		setGenerateVQL(rootView.isGenerateVQL());
	}

	public ViewVO getRootView() {

		return this.rootView;
	}

	public void setRootView(ViewVO rootView) {

		this.rootView=rootView;

		// The map is cleared first so that CTE names from a previous root do not remain. If two
		// CTEs point at wrappers with the same name, the one iterated last wins.
		commonTableExpressionNames.clear();
		if (rootView.getCommonTableExpressions() != null) {
			for (final String cteName : rootView.getCommonTableExpressions().keySet()) {
				final ViewWrapperVO viewWrapperVO = rootView.getCommonTableExpressions().get(cteName);
				commonTableExpressionNames.put(viewWrapperVO.getName(), cteName);
			}
		}
	}

	public Map<ElementReferenceVO, ViewVO> getSubViews() {

		return this.subViews;
	}

	public List<ViewVO> getAllSubViews() {

		final List<ViewVO> avl = new LinkedList<>();
		// Stored-procedure views come first. This goes through getStoredProcedureViews, so when
		// the root is itself a stored-procedure view the list contains the root instead of the
		// registered procedure sub views.
		avl.addAll(getStoredProcedureViews().values());
		avl.addAll(this.subViews.values());
		return avl;
	}

	public void addSubView(ViewVO view) {

		if (view == null) {
			return;
		}
		// Stored-procedure views go into both the queue and the map. Adding the same one twice
		// appends it twice to the list, while the map keeps a single entry.
		if (view instanceof StoredProcedureViewVO) {
			final String name = view.getName();
			final StoredProcedureViewVO spv = (StoredProcedureViewVO) view;
			this.storedProcedureViews.add(spv);
			this.storedProcedureViewsMap.put(new ElementReferenceVO(name, view.getDatabase()), spv);
		} else {
			this.subViews.put(new ElementReferenceVO(view.getName(), view.getDatabase()), view);
		}
	}

	public void removeSubView(ViewVO view) {

		if (view == null) {
			return;
		}
		if (view instanceof StoredProcedureViewVO) {
			final StoredProcedureViewVO spv = (StoredProcedureViewVO) view;
			// List removal relies on the view's equals and drops only the first match.
			this.storedProcedureViews.remove(spv);
			this.storedProcedureViewsMap.remove(new ElementReferenceVO(spv.getName(), spv.getDatabase()));
		} else {
			this.subViews.remove(new ElementReferenceVO(view.getName(), view.getDatabase()));
		}
	}

	public StoredProcedureViewVO getNextProcedureSubView() {

		// Works first-in, first-out and returns null once the queue is empty. The view stays in
		// storedProcedureViewsMap.
		return !this.storedProcedureViews.isEmpty() ? this.storedProcedureViews.remove(0) : null;
	}

	public ViewVO getSubView(ViewWrapperVO wrapper) {
		if (wrapper == null) {
			return null;
		}
		return getSubView(wrapper.getName(), wrapper.getDatabaseName(), wrapper.getType());
	}

	public ViewVO getSubView(String name, String databaseName, ViewWrapperVO.ViewType subViewType) {

		if (name == null) {
			return null;
		}

		final ElementReferenceVO elementRef = new ElementReferenceVO(name, databaseName);
		// Only the STOREDPROCEDURE type searches the procedure map. Every other type, including
		// null, searches subViews, so a procedure looked up with the wrong type is not found.
		if (ViewWrapperVO.ViewType.STOREDPROCEDURE.equals(subViewType)) {
			return this.storedProcedureViewsMap.get(elementRef);
		} else {
			return this.subViews.get(elementRef);
		}

	}

	public List<ViewVO> getBaseViews() {

		final List<ViewVO> baseViews = new LinkedList<>();

		// When the root is itself a base view, only the root is returned and the sub views are not
		// scanned.
		if (this.getRootView().isBaseView()) {
			baseViews.add(getRootView());
		} else {
			for (final ViewVO view : this.getAllSubViews()) {
				if (view.isBaseView()) {
					baseViews.add(view);
				}
			}
		}

		return baseViews;
	}

	public Map<ElementReferenceVO, StoredProcedureViewVO> getStoredProcedureViews() {

		final Map<ElementReferenceVO, StoredProcedureViewVO> spViewMap = new LinkedHashMap<>();
		// When the root is a stored-procedure view, the result holds only the root and leaves out
		// the registered procedure sub views.
		if (getRootView() instanceof StoredProcedureViewVO) {
			spViewMap.put(new ElementReferenceVO(getRootView().getName(), getRootView().getDatabase()), ((StoredProcedureViewVO) getRootView()));
		} else {
			spViewMap.putAll(this.storedProcedureViewsMap);
		}

		return spViewMap;
	}

	public void addWrapper(ElementReferenceVO viewRef, WrapperVO wrapper) {

		this.wrappers.put(viewRef, wrapper);
	}

	@Deprecated
	public void addWrapper(String wrapperName, WrapperVO wrapper) {

		// The key's database is null, so a lookup with a reference that names a database will not
		// match wrappers added this way.
		this.wrappers.put(new ElementReferenceVO(wrapperName, null), wrapper);
	}

	public Map<ElementReferenceVO, WrapperVO> getWrappersMap() {

		return this.wrappers;
	}

	@Deprecated
	public HashMap<String, WrapperVO> getWrappers() {

		final HashMap<String, WrapperVO> retHashMap = new HashMap<>();

		for (final Map.Entry<ElementReferenceVO, WrapperVO> entry : this.wrappers.entrySet()) {
			// References are reduced to bare names. Two wrappers with the same name in different
			// databases collapse to one entry, and which survives depends on HashMap iteration
			// order.
			retHashMap.put(entry.getKey().getName(), entry.getValue());
		}

		return retHashMap;
	}

	public void addAlternativeWrapper(ElementReferenceVO viewRef, WrapperVO wrapper) {

		this.alternativeWrappers.put(viewRef, wrapper);
	}

	public Map<ElementReferenceVO, WrapperVO> getAlternativeWrappers() {

		return this.alternativeWrappers;
	}

	public void addDatasource(String datasourceName, DataSourceVO datasource) {

		// The key takes its database from the data source itself, so datasource must not be null.
		this.datasources.put(new ElementReferenceVO(datasourceName, datasource.getDatabase()), datasource);
	}

	public HashMap<ElementReferenceVO, DataSourceVO> getDatasources() {

		return this.datasources;
	}

	public DataSourceVO getDatasource(String datasourceName, String datasourceDatabase) {
		if (this.datasources != null) {
			return this.datasources.get(new ElementReferenceVO(datasourceName, datasourceDatabase));
		}

		return null;

	}

	public void addAlternativeDataSource(String alternativeDataSourceName,
			DataSourceVO alternativeDataSource) {

		this.alternativeDataSources.put(new ElementReferenceVO(alternativeDataSourceName, alternativeDataSource.getDatabase()),
				alternativeDataSource);
	}

	public Map<ElementReferenceVO, DataSourceVO> getAlternativeDataSources() {

		return this.alternativeDataSources;
	}

	public Map<ElementReferenceVO, DataSourceVO> getCacheDataSources() {

		return this.cacheDataSources;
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

	public void setTypes(List<TypeVO> types) {

		this.types = types;

	}

	public boolean isToRepository() {
		return this.toRepository;
	}

	public void setToRepository(boolean addToRepositories) {
		this.toRepository = addToRepositories;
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

	public Set<String> getAllTagDependencies() {

		// Tags from the root and from all sub views are merged into one set, so a tag shared by
		// several views appears only once.
		final HashSet<String> foo = new HashSet<>();

		CollectionUtils.addAll (foo, this.rootView.getAllTagDependencies());

		for (final ViewVO subView : this.getAllSubViews()) {
			CollectionUtils.addAll (foo, subView.getAllTagDependencies());
		}

		return foo;
	}

	/**
	 * Dispatches on the view's type string and writes "name -> description", then recurses into
	 * each referenced view with four more spaces of indent. Views not registered here, and unknown
	 * types, produce an empty string or only the leading newline. Example: PROJECT view p over
	 * base view b prints "p -> PROJECT VIEW OF ..." followed by "    b -> BASE VIEW".
	 */
	private String toString (ViewVO view, String indent) {
		if (view == null) {
			return "";
		}

		final StringBuilder sb = new StringBuilder("\n");
		final String childIndent = indent + "    ";
		if (view.getType().equals("BASE")) {
			sb.append(indent + view.getName() + " -> " + "BASE VIEW");
		} else if (view.getType().equals("SUMMARY")) {
			final SummaryViewVO summaryView = (SummaryViewVO)view;
			summaryViewToString(summaryView, indent, childIndent, sb);
		} else if (view.getType().equals("STOREDPROCEDURE")) {
			sb.append(indent + view.getName() + " -> " + "STORED PROCEDURE VIEW");
		} else if (view.getType().equals("JOIN")) {
			final JoinViewVO joinView = (JoinViewVO)view;
			sb.append(indent + view.getName() + " -> " + joinView.getFirstTableWrapper() + " AS " + joinView.getFirstAlias() + " JOIN " + joinView.getSecondTableWrapper() + " AS " + joinView.getSecondAlias() );

			sb.append(toString(getSubView(joinView.getFirstTableWrapper()), childIndent));
			// When both sides use the same wrapper, as in a self-join, the subtree is printed only
			// once.
			if (!joinView.getFirstTableWrapper().equals(joinView.getSecondTableWrapper())) {
				sb.append(toString(getSubView(joinView.getSecondTableWrapper()), childIndent));
			}
		} else if (view.getType().equals("GROUPBY")) {
			final GroupByViewVO groupByView = (GroupByViewVO)view;
			sb.append(indent + view.getName() + " -> " + "GROUP BY VIEW OF " + groupByView.getBaseTableWrapper());
			sb.append(toString(getSubView(groupByView.getBaseTableWrapper()), childIndent));
		}
		else if (view.getType().equals("PROJECT")) {
			final ProjectViewVO projectView = (ProjectViewVO)view;
			sb.append(indent + view.getName() + " -> " + "PROJECT VIEW OF " + projectView.getBaseTableWrapper());
			sb.append(toString(getSubView(projectView.getBaseTableWrapper()), childIndent));
		}
		else if (view.getType().equals("SELECT")) {
			final SelectViewVO selectView = (SelectViewVO)view;
			sb.append(indent + view.getName() + " -> " + "SELECT VIEW OF " + selectView.getBaseTableWrapper());
			sb.append(toString(getSubView(selectView.getBaseTableWrapper()), childIndent));
		}
		else if (view.getType().equals("FLATTEN")) {
			final FlattenViewVO flattenView = (FlattenViewVO)view;
			sb.append(indent + view.getName() + " -> " + "FLATTEN VIEW OF " + flattenView.getSubTableWrapper());
			sb.append(toString(getSubView(flattenView.getSubTableWrapper()), childIndent));
		}
		else if (view.getType().equals("UNION")) {
			// Branch names are joined with " UNION "; for example, A, B, C prints "A UNION B UNION
			// C", and each branch is then expanded below it.
			final Iterator<ViewWrapperVO> i = view.getBaseTableWrappers().iterator();
			sb.append(indent + view.getName() + " -> " );
			while (i.hasNext()) {
				sb.append(i.next().getName());
				if (i.hasNext()) {
					sb.append(" UNION ");
				}
			}
			sb.append("\n");
			for (final ViewWrapperVO wrapper : view.getBaseTableWrappers()) {
				sb.append(toString(getSubView(wrapper), childIndent));
			}
		}
		else if (view.getType().equals("INTERSECT")) {
			final IntersectViewVO intersectView = (IntersectViewVO)view;
			sb.append(indent + view.getName() + " -> " + intersectView.getFirstTableWrapper() + " INTERSECT " + intersectView.getSecondTableWrapper());
			sb.append(toString(getSubView(intersectView.getFirstTableWrapper()), childIndent));
			if (!intersectView.getFirstTableWrapper().equals(intersectView.getSecondTableWrapper())) {
				sb.append(toString(getSubView(intersectView.getSecondTableWrapper()), childIndent));
			}
		}
		else if (view.getType().equals("MINUS")) {
			final MinusViewVO minusView = (MinusViewVO)view;
			sb.append(indent + view.getName() + " -> " + minusView.getFirstTableWrapper() + " MINUS " + minusView.getSecondTableWrapper());
			sb.append(toString(getSubView(minusView.getFirstTableWrapper()), childIndent));
			if (!minusView.getFirstTableWrapper().equals(minusView.getSecondTableWrapper())) {
				sb.append(toString(getSubView(minusView.getSecondTableWrapper()), childIndent));
			}
		}
		else if(view.getType().equals("INTERFACE")) {
			final InterfaceViewVO interfaceView = (InterfaceViewVO)view;
			sb.append(indent + view.getName() + " -> ");

			final ViewWrapperVO implementationViewWrapper = interfaceView.getImplementationViewWrapper();
			// An interface view with no implementation prints a placeholder, and nothing is
			// expanded beneath it.
			if (implementationViewWrapper == null) {
				sb.append("<NOT IMPLEMENTED>");
			} else {
				sb.append(implementationViewWrapper);
				sb.append(toString(getSubView(implementationViewWrapper), childIndent));
			}
		}
		return sb.toString();
	}

	/**
	 * Appends to the input StringBuilder the string representation of the SummaryViewVO recursively.
	 * @param summaryViewVO
	 * @param indent
	 * @param childIndent
	 * @param sb
	 */
	private void summaryViewToString(SummaryViewVO summaryViewVO, String indent, String childIndent,
			StringBuilder sb) {

		sb.append(indent).append(summaryViewVO.getName()).append(" -> ").append("SUMMARY VIEW");

		// A summary view without a base table ends its line after "SUMMARY VIEW" and has no
		// children.
		if (summaryViewVO.getBaseTableWrapper() == null) {
			return;
		}

		sb.append(" OF ").append(summaryViewVO.getBaseTableWrapper());
        sb.append(toString(getSubView(summaryViewVO.getBaseTableWrapper()), childIndent));

    }

	/**
	 * Uses the same routing as getSubView but over maps supplied by the caller, so it needs no
	 * instance.
	 */
	private static ViewVO findSubView(Map<ElementReferenceVO,ViewVO> subViews, Map<ElementReferenceVO,StoredProcedureViewVO> spViews, String name, String database, ViewWrapperVO.ViewType type) {

		if (name==null) return null;

		if (ViewWrapperVO.ViewType.STOREDPROCEDURE.equals(type)) {

			return spViews.get(new ElementReferenceVO(name, database));
		}

		return subViews.get(new ElementReferenceVO(name, database));
	}

	public static ViewVO findSubView(Map<ElementReferenceVO,ViewVO> subViews, Map<ElementReferenceVO,StoredProcedureViewVO> spViews, ViewWrapperVO wrapper) {

		if (wrapper == null) {
			return null;
		}

		return findSubView(subViews, spViews, wrapper.getName(), wrapper.getDatabaseName(), wrapper.getType());
	}

	@Override
	public String toString() {

		final StringBuilder sb = new StringBuilder();

		// Starts with an empty indent. The output begins with a newline, and a null root yields an
		// empty string.
		sb.append(toString(getRootView(), ""));

		return sb.toString();
	}

}
