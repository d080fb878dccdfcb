/*
 * Keeps a tree of number strings whose text order follows the tree's order, so the numbers
 * themselves can be sorted to list entries parent-first and left to right. A child appends '1' to
 * its parent's number, and the level is the count of '1' characters. A new sibling inserts '0' or
 * '2' before the last character, and because '0' < '1' < '2' it sorts just before or after its
 * neighbour. Nodes sit in a FastTree under a root whose value is the empty string, and every
 * lookup goes through tree.findNode by number. The insert and move methods return the numbers they
 * assign, and a move also renumbers every descendant, so callers must update any numbers they
 * stored.
 */
package com.caltavex.framework.util;

import com.caltavex.service.common.tree.BranchNode;
import com.caltavex.service.common.tree.FastBranchNode;
import com.caltavex.service.common.tree.FastTree;
import com.caltavex.service.common.tree.GeneralBranchNode;
import com.caltavex.service.common.tree.GeneralLeafNode;
import com.caltavex.service.common.tree.GeneralNode;
import com.caltavex.service.common.tree.GeneralTree;
import com.caltavex.service.common.tree.Node;
import com.caltavex.service.common.tree.NodeValue;
import com.caltavex.service.common.tree.PrintVisitor;
import com.caltavex.service.common.tree.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SortedTreeNubmer {

	/**
	 * 构造方法。
	 */
	public SortedTreeNubmer() {
		// The root holds the empty string, which size and toArray leave out of their results.
		init();
	}

	/**
	 * 把已创建的树作为基础来构造SortedTreeNubmer对象，为保护引入。
	 * 
	 * @param oldTree
	 */
	protected SortedTreeNubmer(GeneralTree oldTree) {
		// Shares the given tree instead of calling init; subTree passes a tree whose root it has
		// already given the empty value.
		this.tree = oldTree;
		this.root = (GeneralBranchNode) oldTree.getRootNode();
	}

	/**
	 * 把已创建的树节点作为基础来构造SortedTreeNubmer对象，为保护引入。
	 * 
	 * @param node
	 */
	protected SortedTreeNubmer(GeneralBranchNode node) {
		init();
		// The given node becomes a top-level entry under the fresh root.
		this.root.attachChild(node);
	}

	/**
	 * 构造方法，通过数据初始化数据。输入的参数应已经排过序，并且没有重复行。
	 * 
	 * @param numbers
	 *            已排序好的含有序号的整组数据
	 */
	public SortedTreeNubmer(String[] numbers) {
		init();
		// Null entries are dropped before sorting, so they neither reach Collections.sort nor
		// become nodes.
		List temp = new ArrayList();
		if (numbers != null) {
			// null值不参与排序
			for (int i = 0; i < numbers.length; i++) {
				if (numbers[i] != null) {
					temp.add(numbers[i]);
				}
			}
		}
		// 程序假设数据已经排序好数据并且没有重复行，但是为以后程序扩展进行排序，因些下面依然进行排序
		Collections.sort(temp);
		// These hold the previously placed value, its level and its node; each new value is placed
		// relative to them.
		String last = null;
		int lastLevel = 0;
		GeneralBranchNode lastNode = null;
		Iterator iter = temp.iterator();
		while (iter.hasNext()) {
			String value = (String) iter.next();
			if (value == null) {
				// 如果遇到null值，直接跳过
				continue;
			}
			int newLevel = getLevel(value); // 获得当前数据的等级
			GeneralBranchNode gbn = newFastBranchNode(value);
			// 说明出现不正常的序号格式。其实level==0才是这种格式。比如大于0=00的数据都是正常的，
			// 00在正常的数据中不会出现，即使排序，也没有意义。
			if (newLevel == 0) {
				// getLevel counts '1' characters, so a value with none, including the empty
				// string, has level 0 and stops construction.
				throw new RuntimeException(" arguments error: " + value
						+ " isn't normal code!");
			}

			// The first value goes under the root whatever its level.
			if (last == null) {
				// 说明是第一个节点，直接连接到root节点上
				root.attachChild(gbn);
			} else {
				// When the level changes in either direction, the parent is found by number rather
				// than taken from the previous node; sorting puts a parent before its children,
				// e.g. "1" comes before "11", whose parent number is "1".
				if (lastLevel != newLevel) {
					// 如果等级与上一不同，说明当前节点是对上一节点的子节点
					// 找到父节点
					String parentNum = getParent(value);
					// 根据父节点id找到父节点对象
					GeneralBranchNode parentNode = (GeneralBranchNode) tree
							.findNode(parentNum);
					// A value whose parent number matches no placed node becomes a top-level
					// entry.
					if (parentNode == null) {
						// 索然为理论上是不会出现这种情况的，但是我们保留这位错误判定，
						// 如当前数据在整个字串查找不到父节点，就作为一个单独的根
						// 节点处理。
						root.attachChild(gbn);
					} else {
						parentNode.attachChild(gbn);
					}
				} else {
					// 如果级别相同，说明与上一节点为兄弟节点
					lastNode.addBrother(gbn);
				}
			}
			// Recorded so the next value can be added as a sibling when its level matches.
			last = value;
			lastLevel = newLevel;
			lastNode = gbn;
		}
	}

	/**
	 * The nodes this class creates are branch nodes even when they have no children; copyNode,
	 * newChild, delete and move rely on that when they cast looked-up nodes.
	 */
	private GeneralBranchNode newFastBranchNode(String value) {
		GeneralBranchNode gbn = new FastBranchNode();
		gbn.setValue(value);
		return gbn;
	}

	/**
	 * 根据输入的编号的到其子节点的编号。<br>
	 * 该方法有一个限制，就是其输入的参数必须是SortedTree内的存在的节点。<br>
	 * 如果该节点本来就是一个叶子节点的话，则返回的是一个长度为0的数组。
	 * 
	 * @param num
	 *            要查找的节点
	 * @return 孩子节点的编号（参见本方法的限制说明）
	 */
	public String[] getChild(String num) {
		// Returns null for an unknown number, an empty array for a leaf node, and otherwise the
		// children's numbers in child order, or null when the node has no child list.
		GeneralNode gn = tree.findNode(num);
		if (gn == null) {
			return null;
		}
		if (gn instanceof GeneralLeafNode) {
			return new String[0];
		} else {
			List children = ((GeneralBranchNode) gn).getChildren();
			if (children != null) {
				String[] results = new String[children.size()];
				Iterator iter = children.iterator();
				int i = 0;
				while (iter.hasNext()) {
					GeneralNode cn = (GeneralNode) iter.next();
					results[i] = (String) cn.getValue();
					i++;
				}
				return results;
			} else {
				return null;
			}
		}
	}

	/**
	 * 根据输入的编号获得其同级节点的左节点
	 * 
	 * @param num
	 *            节点的编号
	 * @return 节点的左兄弟的编号，如果为空为null
	 */
	public String getLeftSibling(String num) {
		GeneralNode gn = tree.findNode(num);
		if (gn == null) {
			return null;
		}
		// A first child has no left sibling, so the result is then null.
		GeneralNode leftNode = (GeneralNode) gn.getLeftSibling();
		if (leftNode == null) {
			return null;
		} else {
			return (String) leftNode.getValue();
		}
	}

	/**
	 * 根据输入的编号获得其同级节点的右节点
	 * 
	 * @param num
	 *            节点的编号
	 * @return 节点的右侧兄弟的编号，如果为空为null
	 */
	public String getRightSibling(String num) {
		GeneralNode gn = tree.findNode(num);
		if (gn == null) {
			return null;
		}
		GeneralNode rightNode = (GeneralNode) gn.getRightSibling();
		if (rightNode == null) {
			return null;
		} else {
			return (String) rightNode.getValue();
		}
	}

	/**
	 * 根据输入参数，得到该节点的子树。
	 * 
	 * @param num
	 *            要查找的树根结点
	 * @return子树
	 */
	public SortedTreeNubmer subTree(String num) {
		// The copy keeps the original numbers, so the new tree's single top entry is num itself
		// with its descendants beneath it; the copied nodes are new objects, so changing the
		// subtree's structure leaves this tree as it was.
		GeneralNode gn = tree.findNode(num);
		if (gn == null) {
			return null;
		} else {
			GeneralTree newTree = new FastTree();
			// 把数据值从当前节点拷贝到新节点。
			GeneralBranchNode newRoot = newTree.createOrReplaceRootBranchNode();
			newRoot.setValue("");
			newRoot.attachChild(copyNode(gn));
			return new SortedTreeNubmer(newTree);
		}
	}

	/**
	 * 复制节点及其后代，复制出的节点不在任何树中。
	 */
	private GeneralBranchNode copyNode(GeneralNode node) {
		GeneralBranchNode copy = newFastBranchNode((String) node.getValue());
		// Recurses into each child, so the copy keeps the full depth and child order.
		List children = ((GeneralBranchNode) node).getChildren();
		for (int i = 0; i < children.size(); i++) {
			copy.attachChild(copyNode((GeneralNode) children.get(i)));
		}
		return copy;
	}

	/**
	 * 获得某一个节点的第一个孩子节点，如果节点有孩子节点的话，则首子返回结点的编号，如果不存在为null。
	 * 
	 * @param num
	 *            要查找的节点
	 * @return 首子结点的编号，如果不存在，该节占为null
	 */
	public String getFirstChild(String num) {
		GeneralNode gn = tree.findNode(num);
		if (gn == null) {
			return null;
		}
		if (gn instanceof GeneralLeafNode) {
			return null;
		} else {
			List children = ((GeneralBranchNode) gn).getChildren();
			if (children == null || children.size() <= 0) {
				return null;
			}
			return (String) ((GeneralNode) children.get(0)).getValue();
		}
	}

	/**
	 * 获得某一个节点的最后一个子节点号。最后一个子节点与第一个子节点区别在于，其序号是最大的。
	 * 
	 * @param 要查找的节点
	 * @return 返回其子树的最后一个子树，如果不存在，则返回null
	 */
	public String getLastChild(String num) {
		GeneralNode gn = tree.findNode(num);
		if (gn == null) {
			return null;
		}
		if (gn instanceof GeneralLeafNode) {
			return null;
		} else {
			List children = ((GeneralBranchNode) gn).getChildren();
			if (children == null || children.size() <= 0) {
				return null;
			}
			return (String) ((GeneralNode) children.get(children.size() - 1))
					.getValue();
		}
	}

	/**
	 * 产生一个新的编号。
	 * 
	 * @return 新创建的编号
	 */
	public String newNum() {
		// Appends a top-level number: "1" when the root has no children, then "21", "221" and so
		// on, each sorting after the one before it.
		List children = root.getChildren();
		if (children.size() == 0) {
			String first = String.valueOf(CHILD_CHAR);
			root.newChildBranchNode().setValue(first);
			return first;
		} else {
			GeneralBranchNode gbn = (GeneralBranchNode) children
					.get(children.size() - 1);
			String value = (String) gbn.getValue();
			String newValue = genRightSibling(value);
			gbn.newBrotherBranchNode().setValue(newValue);
			return newValue;
		}
	}

	/**
	 * 判断该节点是否存在
	 * 
	 * @param num
	 *            相关的节点
	 * @return true 节点存在，false 节点不存在
	 */
	public boolean isExist(String num) {
		return this.tree.findNode(num) != null;
	}

	/**
	 * 创建并返回一个新的左同级节点号。
	 * 
	 * @param num
	 *            生成该节点的依据节点号
	 * @return 新生成的节点号，如果输入的参数有问题，返回null
	 */
	public String newLeftSibling(String num) {
		GeneralNode gn = tree.findNode(num);
		if (gn == null) {
			return null;
		}
		String value = (String) gn.getValue();
		String newValue = genLeftSibling(value);
		GeneralNode newNode = new FastBranchNode();
		GeneralNode leftNode = (GeneralNode) gn.getLeftSibling();
		if (leftNode != null) {
			String leftValue = (String) leftNode.getValue();
			// The '0' insertion can land on or below the left neighbour, and the right-sibling
			// number of that neighbour is used instead; e.g. node "21" with left neighbour "201"
			// gives "201", which is not above it, so "2021" is used, which sorts between "201" and
			// "21".
			if (newValue.compareTo(leftValue) <= 0) { // newValue不大于leftValue
				newValue = genRightSibling(leftValue);
			}
		}
		newNode.setValue(newValue);
		// Inserting at the node's own index puts the new node directly before it.
		gn.addBrother(gn.indexOfBrother(), newNode);
		return newValue;
	}

	/**
	 * 创建并返回一个新的右同级节点号。
	 * 
	 * @param num
	 *            生成该节点的依据节点号
	 * @return 新生成的节点号，如果输入的参数有问题，返回null
	 */
	public String newRightSibling(String num) {
		GeneralNode gn = tree.findNode(num);
		if (gn == null) {
			return null;
		}
		String value = (String) gn.getValue();
		// If the derived number does not sort before the right neighbour, a left-sibling number of
		// that neighbour is used instead.
		String newValue = genRightSibling(value);
		GeneralNode newNode = new FastBranchNode();
		GeneralNode rightNode = (GeneralNode) gn.getRightSibling();
		if (rightNode != null) {
			String rightValue = (String) rightNode.getValue();
			if (newValue.compareTo(rightValue) >= 0) { // newValue不小于rightValue
				newValue = genLeftSibling(rightValue);
			}
		}
		newNode.setValue(newValue);
		// The index after the node's own places the new node right after it; e.g. node "1" with
		// right neighbour "21" derives "21", which is not below the neighbour, so "201" is used.
		gn.addBrother(gn.indexOfBrother() + 1, newNode);
		return newValue;
	}

	/**
	 * 创建并返回一个新的子节点
	 * 
	 * @param parentNum
	 *            生成该节点的父节点
	 * @return 新生成的子节点号，如果父节点不存在，返回null
	 */
	public String newChild(String parentNum) {
		GeneralBranchNode gn = (GeneralBranchNode) tree.findNode(parentNum);
		if (gn == null) {
			return null;
		}
		List children = gn.getChildren();
		if (children.size() == 0) {
			// A childless parent gets parentNum plus '1', e.g. "1" gives "11"; later children
			// extend the last child's number, giving "121" and then "1221".
			String value = genFirstChildNum(parentNum);
			gn.newChildBranchNode().setValue(value);
			return value;
		} else {
			GeneralBranchNode gbn = (GeneralBranchNode) children
					.get(children.size() - 1);
			String lastValue = (String) gbn.getValue(); // 拿到最后子节点的编号。
			String value = genRightSibling(lastValue);
			gbn.newBrotherBranchNode().setValue(value);
			return value;
		}
	}

	/**
	 * 删除一个节点。
	 * 
	 * @param num
	 *            要删除的节点号码
	 * @return 存放被删除的节点及子节点号码的数组，第一条数据为num本身。如果删除节点不存在则返回null。
	 */
	public String[] delete(String num) {
		GeneralBranchNode gn = (GeneralBranchNode) tree.findNode(num);
		if (gn == null) {
			return null;
		}
		List offspring = gn.getOffspring();
		offspring.remove(0); // getOffspring starts with the node itself.
		// Slot 0 holds num and the descendants follow in the order getOffspring returns them.
		String[] results = new String[offspring.size() + 1];
		results[0] = num;
		int i = 1;
		Iterator iter = offspring.iterator();
		while (iter.hasNext()) {
			GeneralNode c = (GeneralNode) iter.next();
			results[i] = (String) c.getValue();
			i++;
		}
		// Detaching takes the whole subtree out of the tree, so none of the returned numbers can
		// be found afterwards.
		gn.detachParent();
		return results;
	}

	/**
	 * 删除一个节点的下属的所有孩子节点。
	 * 
	 * @param num
	 *            要删除的节点号码
	 * @return 存放被删除的孩子节点号码的数组。如果删除节点不存在则返回null。
	 */
	public String[] deleteChildren(String num) {
		GeneralBranchNode gn = (GeneralBranchNode) tree.findNode(num);
		if (gn == null) {
			return null;
		}
		List offspring = gn.getOffspring();
		offspring.remove(0); // getOffspring starts with the node itself.
		String[] results = new String[offspring.size()];
		int i = 0;
		Iterator iter = offspring.iterator();
		while (iter.hasNext()) {
			GeneralNode c = (GeneralNode) iter.next();
			results[i] = (String) c.getValue();
			i++;
		}
		// The node itself stays in place and keeps its number; only the nodes below it are
		// removed.
		gn.detachOffspring();
		return results;
	}

	/**
	 * 把一个节点移动到最前面的一个位置，即成为当前父节点的第一个孩子，并返回其新编号。
	 * 
	 * @param num
	 *            要移动的节点编号。
	 * @return 新的编号，如果输入的编号不存在返回null。
	 */
	public String moveToFirst(String num) {
		GeneralNode gn = tree.findNode(num);
		if (gn == null) {
			return null;
		}
		// When the node is already first, getBrother(0) is the node itself and move returns the
		// number unchanged.
		return move(gn, gn.getParent(), gn.getBrother(0));
	}

	/**
	 * 把一个节点下移，即在父节点中的位置向后移动一个位置是往序号变的方向移动。
	 * 
	 * @param num
	 *            要移动的节点编号
	 * @return 新的编号，如果输入的编号不存在返回null。
	 */
	public String moveDown(String num) {
		GeneralNode gn = tree.findNode(num);
		if (gn == null) {
			return null;
		}
		Node right = gn.getRightSibling();
		if (right == null) {
			// The last child cannot move down, so its number comes back unchanged.
			return num;
		}
		// Placing the node before the right neighbour's own right sibling puts it just after that
		// neighbour; a null there means the end of the list.
		return move(gn, gn.getParent(), right.getRightSibling());
	}

	/**
	 * 把一个节点上移，即在父节点中的位置向前移动一个位置是往序号变小的方向移动。
	 * 
	 * @param num
	 *            要移动的节点编号
	 * @return 新的编号，如果输入的编号不存在返回null。
	 */
	public String moveUp(String num) {
		GeneralNode gn = tree.findNode(num);
		if (gn == null) {
			return null;
		}
		Node left = gn.getLeftSibling();
		if (left == null) {
			return num;
		}
		// Placing the node before its left neighbour swaps the two.
		return move(gn, gn.getParent(), left);
	}

	/**
	 * 把一个节点移到末尾，即在父节点中的位置最后。
	 * 
	 * @param num
	 *            要移动的节点编号
	 * @return 新的编号，如果输入的编号不存在返回null。
	 */
	public String moveToLast(String num) {
		GeneralNode gn = tree.findNode(num);
		if (gn == null) {
			return null;
		}
		// A null right node makes move append the node as the parent's last child.
		return move(gn, gn.getParent(), null);
	}

	/**
	 * 把节点放置到某一特定节点的前面，新生成的编号需要返回，以调用者自身处理相应的引用。<br />
	 * 若向另一父节点下移动，需要首先调用方法deleteNode(num)删除该节点。<br />
	 * 需要返回移动操作的结果。
	 * 
	 * @param num
	 *            要移动的节点
	 * @param beforeNum
	 *            目标节点
	 * @return 存放新编号及旧编号的Map2个键值：old-旧号码，new-新号码。可能的返回情况包括：null-两节点存在任意一个节点不存在，old
	 *         equals new-不进行任何操作，others-移动了。
	 */
	public Map moveToBefore(String num, String beforeNum) {
		GeneralNode gn = tree.findNode(num);
		GeneralNode target = tree.findNode(beforeNum);
		if (gn == null || target == null) {
			return null;
		}
		// The target's parent becomes the new parent, so the node can change parent; the map holds
		// equal old and new numbers when move changed nothing.
		return moveResult(num, move(gn, target.getParent(), target));
	}

	/**
	 * 把节点放置到某一特定节点的后面。移动的方法如果是递增的移动将出错。新生成的编号需要返回，以调用者自身处理相应的引用。<br />
	 * 若向另一父节点下移动，需要首先调用方法deleteNode(num)删除该节点。<br />
	 * 需要返回移动操作的结果。
	 * 
	 * @param num
	 *            要移动的节点
	 * @param afterNum
	 *            目标节点
	 * @return 存放新编号及旧编号的Map2个键值：old-旧号码，new-新号码。可能的返回情况包括：null-两节点存在任意一个节点不存在，old
	 *         equals new-不进行任何操作，others-移动了。
	 */
	public Map moveToAfter(String num, String afterNum) {
		GeneralNode gn = tree.findNode(num);
		GeneralNode target = tree.findNode(afterNum);
		if (gn == null || target == null) {
			return null;
		}
		// Moving before the target's right sibling, or to the end when the target is last, puts
		// the node right after the target.
		return moveResult(num, move(gn, target.getParent(), target
				.getRightSibling()));
	}

	/**
	 * 移动某个节点成为某个节点的末尾的一个孩子。<br />
	 * 若向另一父节点下移动，需要首先调用方法deleteNode(num)删除该节点。<br />
	 * 需要返回移动操作的结果。
	 * 
	 * @param num
	 *            要移动的节点
	 * @param parentNum
	 *            目标节点
	 * @return 存放新编号及旧编号的Map2个键值：old-旧号码，new-新号码。可能的返回情况包括：null-两节点存在任意一个节点不存在，old
	 *         equals new-不进行任何操作，others-移动了。
	 */
	public Map moveToBeLastChild(String num, String parentNum) {
		GeneralNode gn = tree.findNode(num);
		BranchNode parent = (BranchNode) tree.findNode(parentNum);
		if (gn == null || parent == null) {
			return null;
		}
		return moveResult(num, move(gn, parent, null));
	}

	/**
	 * 移动某个节点成为某个节点的第一个孩子。
	 * 
	 * @param num
	 *            要移动的节点
	 * @param parentNum
	 *            目标节点
	 * @return 存放新编号及旧编号的Map2个键值：old-旧号码，new-新号码。可能的返回情况包括：null-两节点存在任意一个节点不存在，old
	 *         equals new-不进行任何操作，others-移动了。
	 */
	public Map moveToBeFirstChild(String num, String parentNum) {
		GeneralNode gn = tree.findNode(num);
		BranchNode parent = (BranchNode) tree.findNode(parentNum);
		if (gn == null || parent == null) {
			return null;
		}
		// An empty parent gives no first child, and move then appends, which is the same position.
		Node first = parent.sizeOfChildren() == 0 ? null : parent.getChild(0);
		return moveResult(num, move(gn, parent, first));
	}

	/**
	 * 把节点移到parent之下、right节点之前（right为null时移到末尾），并给节点及其后代重新编号。
	 * 节点不动（已在该位置，或parent在节点自身的子树中）时不改编号。
	 * 
	 * @return 节点的新编号
	 */
	private String move(GeneralNode gn, BranchNode parent, Node right) {
		String old = (String) gn.getValue();
		// Returns the old number in three cases: right is the node itself, the node already sits
		// under parent directly before right, or parent lies inside the node's own subtree, where
		// attaching would make a cycle.
		if (right == gn || (gn.getParent() == parent && gn.getRightSibling() == right)
				|| ((BranchNode) gn).exist(parent)) {
			return old;
		}
		gn.detachParent();
		// The index is read after detaching: when the node came earlier under the same parent,
		// removing it shifts right one place left, so an index read before detaching would be one
		// too high.
		int index = right == null ? parent.sizeOfChildren() : right.indexOfBrother();
		String rightValue = right == null ? null : (String) ((GeneralNode) right).getValue();
		String newValue;
		// With a left neighbour at index-1, the number follows that neighbour and is pulled below
		// right if it reaches it; e.g. children "11", "121", "1221", moving "1221" before "121":
		// index 1, "11" gives "121", which is not below "121", so "1201".
		if (index > 0) {
			// 同newRightSibling：所得号码不小于右兄弟号时，改用右兄弟的左兄弟号。
			newValue = genRightSibling((String) ((GeneralNode) parent
					.getChild(index - 1)).getValue());
			if (rightValue != null && newValue.compareTo(rightValue) >= 0) {
				newValue = genLeftSibling(rightValue);
			}
		} else if (rightValue != null) {
			// At the front of a non-empty list the number only needs to sort before right.
			newValue = genLeftSibling(rightValue);
		} else {
			// An empty parent gives its first-child number; for the root's empty value that is
			// "1".
			newValue = genFirstChildNum((String) ((GeneralNode) parent).getValue());
		}
		// 节点已脱离树，后代改用新编号作前缀。
		Iterator iter = ((BranchNode) gn).getOffspring().iterator();
		while (iter.hasNext()) {
			GeneralNode c = (GeneralNode) iter.next();
			// The node itself has an empty remainder and takes newValue, while a descendant keeps
			// its suffix, e.g. old "121", new "1201", child "1211" becomes "12011", whose parent
			// number is "1201".
			c.setValue(newValue + ((String) c.getValue()).substring(old.length()));
		}
		// The node is attached at the computed index, so its new position matches the new number's
		// sort order.
		parent.attachChild(index, gn);
		return newValue;
	}

	/**
	 * The map always holds exactly the keys "old" and "new".
	 */
	private Map moveResult(String oldNum, String newNum) {
		Map result = new HashMap();
		result.put("old", oldNum);
		result.put("new", newNum);
		return result;
	}

	/**
	 * 返回SortedTreeNumber中的节点个数。
	 * 
	 * @return SortedTreeNumber节点数
	 */
	public int size() {
		// The one subtracted stands for the root, which holds the empty value and is not a number.
		return tree.total() - 1;
	}

	/**
	 * 向控制台打印数据。
	 */
	public void print() {
		root.accept(new PrintVisitor());
	}

	/**
	 * 把存放的值转换为一个数组。
	 * 
	 * @return排序号的数据
	 */
	public String[] toArray() {
		CollectionVisitor pv = new CollectionVisitor();
		// The visitor skips the root's empty value; the result follows the order in which
		// root.accept visits nodes.
		root.accept(pv);
		Object[] temp = pv.getResult().toArray();
		String[] result = new String[temp.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = (String) temp[i];
		}
		return result;
	}

	/**
	 * 把该树对象转换为字符串。每行一个数据。
	 * 
	 * @return 转换后的字串
	 */
	public String toString() {
		String[] result = toArray();
		StringBuffer sb = new StringBuffer();
		// No line break follows the header, so the first number shares its line; each number is
		// followed by CRLF.
		sb.append("tree-type ordered number list:");
		for (int i = 0; i < result.length; i++) {
			sb.append(result[i]).append("\r\n");
		}
		return sb.toString();
	}

	/**
	 * 初始化成员变量及操作，构造方法调用本方法。
	 */
	private void init() {
		// Each node created later hangs below this root, whose empty value keeps it out of size
		// and toArray.
		this.tree = new FastTree();
		this.root = new FastBranchNode();
		this.root.setValue("");
		this.tree.setRootNode(this.root);
	}

	// 成员数据区*********************************************************

	private GeneralTree tree = null; // 树对象。

	private GeneralBranchNode root = null; // 根节点

	/**
	 * Ends every generated number and adds one level each time it appears.
	 */
	public static final char CHILD_CHAR = '1';

	/**
	 * Inserted before the last character, it yields a number that sorts just below the original.
	 */
	public static final char LEFT_CHAR = '0';

	/**
	 * Inserted before the last character, it yields a number that sorts just above the original.
	 */
	public static final char RIGHT_CHAR = '2';

	/**
	 * 私有类从Visitor继承，主要完成对树的遍历，为toArray方法提供支持。
	 * 
	 * @see toArray();
	 */
	private class CollectionVisitor implements Visitor {

		public CollectionVisitor() {
		}

		public List getResult() {
			return this.result;
		}

		private List result = new ArrayList();

		public void visit(Node node) {
			NodeValue v = (NodeValue) node;
			// Null and empty values are skipped, which keeps the root out of the collected
			// numbers.
			if (v.getValue() == null || "".equals(v.getValue())) {
				return;
			}
			result.add(v.getValue());
		}
	}

	/**
	 * 获得某个节点的父节名。如果获得ROOT节点的父节点会导致null。
	 * 
	 * @param num
	 *            节点号码
	 * @return 父节点号码
	 */
	public static String getParent(String num) {
		if (num == null) {
			return null;
		}
		if (num.length() < 2) {
			return null;
		}
		// Scans back from the second-last character for the nearest '1' and keeps the prefix
		// through it; e.g. "1221" skips both '2's and returns "1", while "21" finds no earlier '1'
		// and gives null, as does any number shorter than two characters.
		for (int i = num.length() - 2; i >= 0; i--) {
			if (CHILD_CHAR == num.charAt(i)) {
				return num.substring(0, i + 1);
			}
		}
		return null;
	}

	/**
	 * 判定该节点的等级，其表现在等级字串中的“1”出现的次数。
	 * 
	 * @param num
	 *            要查找的节点的号码
	 * @return 该节点号所在的位次
	 */
	public static int getLevel(String num) {
		if (num == null) {
			return 0;
		}
		// Counts every '1', e.g. "1221" is level 2 and "1" is level 1.
		return StringUtils.countMatches(num, String
				.valueOf(CHILD_CHAR));
	}

	/**
	 * 根据父节点构建其第一个子节点号
	 * 
	 * @parentNum 父节点编号
	 * @return 第一个子节点编号
	 */
	public static String genFirstChildNum(String parentNum) {
		// The root's empty value gives "1", and "1" gives "11".
		return parentNum + CHILD_CHAR;
	}

	/**
	 * 在当前节点号码上增加一位数而得到了左节点号。
	 * 
	 * @param currentNum
	 *            当前节点号
	 * @return 左节点号
	 */
	public static String genLeftSibling(String currentNum) {
		StringBuffer sb = new StringBuffer(currentNum);
		// Example: "21" becomes "201"; an empty number gives insert position -1, which
		// StringBuffer rejects with an exception.
		sb.insert(currentNum.length() - 1, LEFT_CHAR);
		return sb.toString();
	}

	/**
	 * 在当前节点号码上增加一位数而得到了右节点号。
	 * 
	 * @param currentNum
	 *            当前节点号
	 * @return 右节点号
	 */
	public static String genRightSibling(String currentNum) {
		StringBuffer sb = new StringBuffer(currentNum);
		// Example: "21" becomes "221", which sorts after "21" and after every number that begins
		// with "21".
		sb.insert(currentNum.length() - 1, RIGHT_CHAR);
		return sb.toString();
	}

}
