package mx.dramevia.shared.objects;

/**
 * One level of a report: its number and its id.
 */
public class RepoLevel {

	public int level;
	public String id;

	public RepoLevel(int level, String id) {
		this.level = level;
		this.id = id;
	}
}
