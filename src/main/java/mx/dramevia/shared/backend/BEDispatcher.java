package mx.dramevia.shared.backend;

/**
 * The backend's command dispatcher, handed in by a caller that runs in one process with the
 * backend.
 */
public interface BEDispatcher {

	/**
	 * Answers a request of parallel name and value arrays with the reply text that the server would
	 * send.
	 */
	String dispatch(String[] names, String[] values);
}
