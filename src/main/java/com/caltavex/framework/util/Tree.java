package com.caltavex.framework.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 树状结构的数据，即指层级关系清楚，结构明了，适用于各种表现。注意，该对象并非是个线程安全的对 象，不要交叉修改节点的结构。
 * 
 * 因为其目前的使用没有必要，所以没有考虑线程安全的问题，以节省开销。
 */
public class Tree implements Serializable {

	/**
	 * 构造方法。
	 */
	public Tree() {
	}

	/**
	 * 创建该对象并使之成为另一个根结点的而叶子节点。如果输入的参数为null，该对象将成为一个root节点。 该节点参数未上面所有操作的基础。
	 * 
	 * @param tn
	 *            父节点。
	 */
	public Tree(Tree tn) {
		// Goes through setParentNode, so a non-null tn gets this node appended as its last child;
		// null leaves this node a root.
		setParentNode(tn);
	}

	/**
	 * 构造方法。
	 * 
	 * @param type
	 *            自字义类型
	 * @param id
	 *            标识
	 * @param name
	 *            名称
	 */
	public Tree(String type, String id, String name) {
		this.type = type;
		this.id = id;
		this.name = name;
	}

	/**
	 * 构造一个树节点。
	 * 
	 * @param id
	 *            树节点的标识，该节点必须是唯一的，该码可以为null。
	 * @param name
	 *            树节点的名称
	 */
	public Tree(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * 从自身所在的树里找到标识为id的树节点，从根节点开始查找。
	 * 
	 * @param id
	 *            要寻找的标识
	 * @return 返回要找到的树节点，如果无法找到则返回null
	 */
	public Tree getNode(String id) {
		// Searches the whole tree from its root, not just this subtree, in depth-first order, and
		// returns the first match. A null id matches the first node whose id is also null. Every
		// call walks the tree again.
		List result = this.getRoot().getChildNodesDepthFirst();
		Iterator iter = result.iterator();
		while (iter.hasNext()) {
			Tree node = (Tree) iter.next();
			if (node.getId() == null && id == null) {
				return node;
			} else if (node.getId() != null && node.getId().equals(id)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * 通过键值从树模型中获得相关的附加属性。
	 * 
	 * @param key
	 *            取值键
	 * @return 取相关的值
	 */
	public Object get(String key) {
		// A missing map and a stored null both return null.
		if (this.property == null) {
			return null;
		} else {
			return this.property.get(key);
		}
	}

	/**
	 * 添加属性值，若属性本身不存在，将自动添加，否则为替代。
	 * 
	 * @param key
	 *            新加属性的key，根据键再找到这个属性值来。如果已经存在了属性，新属性将替换已经存在的值。
	 * @param value
	 *            属性值。
	 */
	public void put(String key, Object value) {
		if (this.property == null) {
			this.property = new HashMap();
		}
		this.property.put(key, value);
	}

	/**
	 * 获得该节点的标识，该码为自定义的。
	 * 
	 * @return 该节点的标识。
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * 设置该节点的标识值，需要自行控制标识的可重复性。
	 * 
	 * @param id
	 *            要设置的唯一标识
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 获得该节点的显示名称。
	 * 
	 * @return 返回该节点的显示名称。
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 设置该节点的显示名称。
	 * 
	 * @param name
	 *            该节点的显示名称。
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获得该节点的自定义类型，即由使用者根据需要添加这个自字义的属性。
	 * 
	 * @return 获得自定义的节点类型。
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * 设置自定义的节点类型。
	 * 
	 * @param type
	 *            自定义的节点类型。
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 获得所有直属树的子节点，不包括子节点的子节点。不会返回null，空返回长度为0的 列表。
	 * 
	 * @return 获得所有的子节点，返回的是一个不可修改的List。不要手工增删节点，否则
	 *         会导致数据的不一致
	 */
	public List getChildNodes() {
		// With no children the result is a new modifiable list that is not connected to the node.
		// Otherwise it is a read-only view that reflects later changes.
		if (childNodes == null) {
			return new ArrayList();
		}
		return Collections.unmodifiableList(this.childNodes);
	}

	/**
	 * 获得在本模型中的所有树节点，该方法为getChildNodes方法的私有实现，不返回一个不可变的数据。
	 * 
	 * @return 所有树节点，对其进行修改将会导致数数据与模型的不一至。
	 */
	List getChildNodesInternal() {
		// Unlike getChildNodes, this returns null when there are no children and the live list
		// otherwise. Edits to the list bypass the parent links.
		if (this.childNodes == null) {
			return null;
		}
		return this.childNodes;
	}

	/**
	 * 获得当前树的所有树结点，这些节点的次序与深度优先。
	 * 
	 * @return 返回获得的树结点
	 * @see childNode
	 */
	public List getChildNodesDepthFirst() {
		List result = new ArrayList();
		addChildNodesDepthFirst(result);
		return result;
	}

	/**
	 * 深度遍历所有节点，由于深度优先是个递归算法，所以，增加这个子遍历循环,通过深度递归的方法， 把所有节点信息装到一个记表之中。
	 * 
	 * @param result
	 *            存放所有的节点信息。
	 */
	void addChildNodesDepthFirst(List result) {
		// Pre-order: each node comes before all of its descendants.
		result.add(this); // 把自身加入到集合中去。
		if (this.childNodes == null) {
			return; // 说明没有孩子节点。
		}
		Iterator iter = this.childNodes.iterator();
		while (iter.hasNext()) {
			Tree currentNode = (Tree) iter.next();
			currentNode.addChildNodesDepthFirst(result); // 递归调用
		}
	}

	/**
	 * 获得一个深度优先的迭代器，所有循环中的操作都是在返回的新列表中，但引用实体对象， 当发修改时会影响集合中的数据，请注意辩别好操作对象。
	 * 
	 * @return 深度遍历所有的子节点的迭代器。
	 */
	public Iterator DepthFirstIterator() {
		// Iterates a snapshot list, so attaching or detaching nodes during the loop does not
		// disturb iteration. The nodes themselves are shared.
		return getChildNodesDepthFirst().iterator();
	}

	/**
	 * 根据广度优先的观点，获得所有树结点，从根开始，根从左至右，每深一层从左至右，依次添加。
	 * 
	 * @return 返回宽度优先的树结点
	 */
	public List getChildNodesWidthFirst() {
		List result = new ArrayList();
		result.add(this); // 加入树自身。
		for (int i = 0; i < result.size(); i++) { // 逐层把每个节点的直属子节点加入集合。
			((Tree) result.get(i)).addChildNodesWidthFirst(result);
		}
		return result;
	}

	/**
	 * 增加宽度优先的实现子方法。针对当前节点，把直属子节点添加到集合中。
	 * 
	 * @param result
	 *            返回的结果。
	 */
	void addChildNodesWidthFirst(List result) {
		if (this.childNodes == null) {
			return; // 说明无子节点。
		}
		Iterator iter = this.childNodes.iterator();
		while (iter.hasNext()) { // 首先把第一层子节点加入集合。
			Tree currentNode = (Tree) iter.next();
			result.add(currentNode);
		}
	}

	/**
	 * 获得一个广度优先的迭代器，所有循环中的操作都是在返回的新列表中，但引用实体对象， 当发修改时会影响集合中的数据，请注意辩别好操作对象。
	 * 
	 * @return 广度优先所有。
	 */
	public Iterator WidthFirstIterator() {
		return getChildNodesWidthFirst().iterator();
	}

	/**
	 * 把所有的子节点独立为一个孤立的子树。
	 */
	public void detachAllChildNodes() {
		if (this.childNodes == null) {
			return;
		}
		// Children are removed through the iterator and their parent link is cleared directly.
		// Calling detachParentNode here would modify the list being iterated and raise
		// ConcurrentModificationException. Grandchildren stay with their own parents.
		Iterator iter = this.childNodes.iterator();
		while (iter.hasNext()) {
			Tree childNode = (Tree) iter.next();
			childNode.setParentNodeInternal(null);
			iter.remove();
		}
	}

	/**
	 * 删除当前树节点的所有子节点，而且是所有子节点及孙节点时的，很简单地说，就等于删除当前节点下的所树节点，变当前树节点之为
	 * 父节的叶子节点。
	 */
	public void detachAllChildrenNodes() {
		if (this.childNodes == null) {
			return;
		}

		// Each child first loses every node below it and is then detached.
		Iterator iter = this.childNodes.iterator();
		while (iter.hasNext()) {
			Tree childNode = (Tree) iter.next();
			childNode.detachAllChildrenNodes();
			childNode.setParentNodeInternal(null);
			iter.remove();
		}
	}

	/**
	 * 给当前的节点增加孩子节点，该节点的数据为空。该方法别等同于 newChildNode(null,null,null);
	 * 
	 * @return 添加的子节点对象。
	 */
	public Tree newChildNode() {
		return new Tree(this);
	}

	/**
	 * 给当前的节点增加孩子节点
	 * 
	 * @param type
	 *            即为要添加的对象的类型，该属性为子自定义的属性。
	 * @param id
	 *            属于该节点的唯一标识
	 * @param name
	 *            树节点中所对应的要现示的名称
	 * @return 添加的子节点对象
	 */
	public Tree newChildNode(String type, String id, String name) {
		Tree tn = new Tree(this);
		tn.setType(type);
		tn.setId(id);
		tn.setName(name);
		return tn;
	}

	/**
	 * 给当前的节点增加孩子节点。该方法类似于newChildNode(type,id,name)方法，所不同的是不设置type。
	 * 
	 * @param id
	 *            属于该节点的唯一标识
	 * @param name
	 *            树节点中所对应的要现示的名称
	 * @return 添加的子节点对象
	 */
	public Tree newChildNode(String id, String name) {
		Tree tn = new Tree(this);
		tn.setId(id);
		tn.setName(name);
		return tn;
	}

	/**
	 * 把参数节点从原父节点中脱离，并加入为当前节点的最后一个子节点。
	 * 
	 * @param tn
	 *            要加入的子节点
	 */
	public void attachChildNode(Tree tn) {
		// Detaching first keeps a node from being listed under two parents. A node already under
		// this one moves to the end.
		tn.detachParentNode();
		tn.setParentNodeInternal(this);
		getChildNodesForce().add(tn);
	}

	/**
	 * 把参数节点从其父节点中脱离。
	 * 
	 * @param tn
	 *            子节点
	 */
	public void detachChildNode(Tree tn) {
		tn.detachParentNode();
	}

	/**
	 * 把当前的节点变为另一结点的子节点。事实上，这是和attachChildNode一个意思，只是操作方向相反。
	 * 参数为null时，当前节点与父节点脱离，成为根节点。
	 * 
	 * @param tn
	 *            另一个节点，当前节点为该节点的子节点。
	 */
	public void setParentNode(Tree tn) {
		if (tn == null) {
			detachParentNode();
			return;
		}
		tn.attachChildNode(this);
	}

	/**
	 * 把当前子树与父节点或根节点独立，独立出来的子树将为一自含数据的独立的树模型。
	 */
	public void detachParentNode() {
		if (this.parentNode == null) {
			return; // 无父节点。
		}
		// 去除父节点的关联，再把此节点的父节点指为 null。
		this.parentNode.detachChildNodeInternal(this);
		this.parentNode = null;
	}

	/**
	 * 获得该树节点的父节点。需要判定返回该父节点是否为null，null的意义在于 该节点为根节点。
	 * 
	 * @return 返回当前节点的父节点，如果该节点为根节点，返回null
	 */
	public Tree getParentNode() {
		return this.parentNode;
	}

	/**
	 * 从当前节点的子节点列表中删除指定的子节点，不修改该子节点的父节点引用。
	 * 
	 * @param tn
	 *            要删除的子节点。
	 */
	void detachChildNodeInternal(Tree tn) {
		// contains and remove match by identity, since Tree does not override equals.
		if (this.childNodes != null && this.childNodes.contains(tn)) {
			this.childNodes.remove(tn);
		}
	}

	/**
	 * 设置父节点。自身不对父节点做任何的数据处理，只是简单地设置父节点， 可能会导致没有模数据的一至性问题。
	 * 
	 * @param parentNode
	 *            父节点
	 */
	void setParentNodeInternal(Tree parentNode) {
		this.parentNode = parentNode;
	}

	/**
	 * 判别该树节点是否为叶子节点。
	 * 
	 * @return 是否为叶子节点。
	 */
	public boolean isLeaf() {
		// True both when no child list exists and when it has been emptied.
		return !(this.childNodes != null && this.childNodes.size() != 0);
	}

	/**
	 * 判定参数节点是否为当前节点的子节点。
	 * 
	 * @param tn
	 *            要核校的节点
	 * @return true ：存在这种关系 false ：不存在这种关系
	 */
	public boolean isChild(Tree tn) {
		if (tn.getParentNode() == this) {
			return true;
		}
		return false;
	}

	/**
	 * 获得当前节点的深度，如果该节点的为根节点或无父节点，则深度为1。
	 * 
	 * @return 获得节点的深度
	 */
	public int level() {
		// A root is level 1, and a child of the root is level 2.
		int depth = 1;
		Tree node = getParentNode();
		while (node != null) {
			depth++;
			node = node.getParentNode();
		}
		return depth;
	}

	/**
	 * 以当前节点为根的子树的深度，即1与最深子树深度之和，子树深度则为递归调用得出。
	 * 
	 * @return 当前子树的最大深度
	 */
	public int depth() {
		int depth = 1;
		if (this.childNodes == null) {
			return depth;
		}
		// An empty but non-null child list gives depth 1, the same as a leaf. A root with one
		// child that has one child has depth 3.
		int maxDepth = 0;
		Iterator iter = this.childNodes.iterator();
		while (iter.hasNext()) {
			Tree childNode = (Tree) iter.next();
			int currentChildDepth = childNode.depth();
			if (currentChildDepth > maxDepth) {
				maxDepth = currentChildDepth;
			}
		}
		return depth + maxDepth;
	}

	/**
	 * 获得当前节点所在整棵树的深度，即从根节点算起的最大深度。
	 * 
	 * @return 当前树的深度，即其所有子节点中所包含的最大深度。如果只有根节点，则层应为1
	 */
	public int treeDepth() {
		return getRoot().depth();
	}

	/**
	 * 获得当前节点所在树中的根节点。
	 * 
	 * @return 返回的是当前树的根节。如果本身就是根则返回自身。
	 */
	public Tree getRoot() {
		Tree node = this;
		Tree parentNode = getParentNode();
		while (parentNode != null) {
			node = parentNode;
			parentNode = parentNode.getParentNode();
		}
		return node;
	}

	/**
	 * 判定参数节点是否为该节点的父节点。
	 * 
	 * @param tn
	 *            判定是否为父的节点对象。
	 * @return true: 是该节点的父， false: 不是该节点的父。
	 */
	public boolean isParent(Tree tn) {
		if (this.parentNode == tn) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 增加一个左同级节点，该节点先与原父节点脱离，再插入到当前节点的左侧。
	 * 
	 * @param leftNode
	 *            左同级节点。
	 */
	public void addLeftSibling(Tree leftNode) {
		// Requires a parent: on a root getParentNode returns null and this fails with
		// NullPointerException. The list is edited directly and the link set afterwards, because
		// setParentNode would append the node at the end instead of at index.
		Tree parentNode = getParentNode();
		leftNode.setParentNode(null);
		List siblings = parentNode.getChildNodesInternal();
		int index = siblings.indexOf(this);
		siblings.add(index, leftNode);
		leftNode.setParentNodeInternal(parentNode);
	}

	/**
	 * 增加一个左同级节点
	 * 
	 * @return 新建的左侧同级节点。
	 */
	public Tree newLeftSibling() {
		// Needs a parent as addLeftSibling does. Inserting at this node's index puts the new node
		// immediately to its left.
		Tree parentNode = getParentNode();
		List siblings = parentNode.getChildNodesInternal();
		int index = siblings.indexOf(this);
		Tree newNode = new Tree();
		siblings.add(index, newNode);
		newNode.setParentNodeInternal(parentNode);
		return newNode;
	}

	/**
	 * 增加一个当前的同级左侧节点。
	 * 
	 * @param type
	 *            即为要添加的对象的类型，该属性为子自定义的属性。
	 * @param id
	 *            属于该节点的唯一标识
	 * @param name
	 *            树节点中所对应的要现示的名称
	 * @return 新建的左侧同级节点。
	 */
	public Tree newLeftSibling(String type, String id, String name) {
		Tree parentNode = getParentNode();
		List siblings = parentNode.getChildNodesInternal();
		int index = siblings.indexOf(this);
		Tree newNode = new Tree(type, id, name);
		siblings.add(index, newNode);
		newNode.setParentNodeInternal(parentNode);
		return newNode;
	}

	/**
	 * 增加一个当前的同级左侧节点。
	 * 
	 * @param id
	 *            属于该节点的唯一标识
	 * @param name
	 *            树节点中所对应的要现示的名称
	 * @return 新建的左侧同级节点。
	 */
	public Tree newLeftSibling(String id, String name) {
		Tree parentNode = getParentNode();
		List siblings = parentNode.getChildNodesInternal();
		int index = siblings.indexOf(this);
		Tree newNode = new Tree(id, name);
		siblings.add(index, newNode);
		newNode.setParentNodeInternal(parentNode);
		return newNode;
	}

	/**
	 * 获得当前节点的左侧同级节点。
	 * 
	 * @return 左侧的同级节点，实在不存在时返回null。
	 */
	public Tree getLeftSibling() {
		Tree parentNode = getParentNode();
		// Needs a parent. indexOf matches by identity, and index 0 means there is no left sibling.
		List siblings = parentNode.getChildNodes();
		int index = siblings.indexOf(this);
		if (index > 0) {
			return (Tree) siblings.get(index - 1);
		}
		return null;
	}

	/**
	 * 增加一个右同级节点，该节点先与原父节点脱离，再插入到当前节点的右侧。
	 * 
	 * @param rightNode
	 *            右同级节点。
	 */
	public void addRightSibling(Tree rightNode) {
		Tree parentNode = getParentNode();
		// Inserting at index + 1 places the node immediately right of this one.
		rightNode.setParentNode(null);
		List siblings = parentNode.getChildNodesInternal();
		int index = siblings.indexOf(this);
		siblings.add(index + 1, rightNode);
		rightNode.setParentNodeInternal(parentNode);
	}

	/**
	 * 增加一个当前的同级右侧节点。
	 * 
	 * @return 新建的右侧同级节点。
	 */
	public Tree newRightSibling() {
		Tree parentNode = getParentNode();
		List siblings = parentNode.getChildNodesInternal();
		int index = siblings.indexOf(this);
		Tree newNode = new Tree();
		siblings.add(index + 1, newNode);
		newNode.setParentNodeInternal(parentNode);
		return newNode;
	}

	/**
	 * 增加一个当前的同级右侧节点。
	 * 
	 * @param type
	 *            即为要添加的对象的类型，该属性为子自定义的属性。
	 * @param id
	 *            属于该节点的唯一标识
	 * @param name
	 *            树节点中所对应的要现示的名称
	 * @return 新建的右侧同级节点。
	 */
	public Tree newRightSibling(String type, String id, String name) {
		Tree parentNode = getParentNode();
		List siblings = parentNode.getChildNodesInternal();
		int index = siblings.indexOf(this);
		Tree newNode = new Tree(type, id, name);
		siblings.add(index + 1, newNode);
		newNode.setParentNodeInternal(parentNode);
		return newNode;
	}

	/**
	 * 增加一个当前的同级右侧节点。
	 * 
	 * @param id
	 *            属于该节点的唯一标识
	 * @param name
	 *            树节点中所对应的要现示的名称
	 * @return 新建的右侧同级节点。
	 */
	public Tree newRightSibling(String id, String name) {
		Tree parentNode = getParentNode();
		List siblings = parentNode.getChildNodesInternal();
		int index = siblings.indexOf(this);
		Tree newNode = new Tree(id, name);
		siblings.add(index + 1, newNode);
		newNode.setParentNodeInternal(parentNode);
		return newNode;
	}

	/**
	 * 获得当前节点的右侧同级节点。
	 * 
	 * @return 右侧的同级节点，实在不存在时返回null。
	 */
	public Tree getRightSibling() {
		Tree parentNode = getParentNode();
		List siblings = parentNode.getChildNodes();
		int index = siblings.indexOf(this);
		// The last child has no right sibling.
		if (index + 1 < siblings.size()) {
			return (Tree) siblings.get(index + 1);
		}
		return null;
	}

	/**
	 * 私有方法，该方法返回子节点List。如果还不存在子节点List，则将自动创建该对象。
	 * 
	 * @return 返回为该对象内部的子节点集合。
	 */
	private List getChildNodesForce() {
		// The list is created lazily, so nodes that never had children hold null and every reader
		// must allow for that.
		if (this.childNodes == null) {
			this.childNodes = new ArrayList();
		}
		return this.childNodes;
	}

	/**
	 * Copies this node and everything below it. The copy has no parent, even when this node has
	 * one.
	 */
	public Tree deepCopy() {
		return deepCopy(null);
	}

	/**
	 * 深复制一份当前的子树，并调整好父子节点关联。
	 * 
	 * @param newParentNode
	 *            新节点的父节点。
	 * @return 返回新复制的树
	 */
	private Tree deepCopy(Tree newParentNode) {
		Tree newTree = new Tree();
		newTree.id = this.id;
		newTree.name = this.name;
		newTree.type = this.type;
		// Children receive their copied parent directly, which keeps their order without going
		// through attachChildNode.
		newTree.parentNode = newParentNode;
		if (this.property != null) {
			// The property map is cloned shallowly, so keys and values are shared with the
			// original. The cast holds because put only ever creates a HashMap.
			newTree.property = (Map) ((HashMap) this.property).clone();
		}
		if (this.childNodes != null) {
			newTree.childNodes = new ArrayList();
			Iterator iter = this.childNodes.iterator();
			while (iter.hasNext()) {
				Tree childNode = (Tree) iter.next();
				Tree newChildNode = childNode.deepCopy(newTree);
				newTree.childNodes.add(newChildNode);
			}
		}
		return newTree;
	}

	// 成员数据区*********************************************************

	/**
	 * 附加属性值。
	 */
	private Map property = null;

	/**
	 * 该节点的标识值，该码要求在同一个树中是唯一的。
	 */
	private String id = null;

	/**
	 * 需要显示的名称。
	 */
	private String name = null;

	/**
	 * 自定义的节点类型。
	 */
	private String type = null;

	/**
	 * 父节点，如果该节点为树的根节点，则该属性为null。
	 */
	private Tree parentNode = null;

	/**
	 * 所有的孩子节点。
	 */
	private List childNodes = null;

}
