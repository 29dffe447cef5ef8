/*
 * Queues tasks as argument arrays and passes at most m_maxConcurentTasks of them, oldest first, to
 * process on each requestTasks call. The rest stay queued until a later call.
 */
package com.velralio.infrastructure.concurrent;

import java.util.ArrayList;

public class AsyncTaskManager
{
	private int m_maxConcurentTasks;
	private ArrayList<Object[]> m_waitingTasks = new ArrayList<Object[]>();

	public AsyncTaskManager(int maxConcurentTasks)
	{
		m_maxConcurentTasks = maxConcurentTasks;
	}

	public void registerTasks(ArrayList<Object[]> tasks)
	{
		// A null list adds nothing but still triggers a request.
		if (tasks != null)
		{
			m_waitingTasks.addAll(tasks);
		}

		requestTasks();
	}
	
	public void registerTasks(Object...task){
		m_waitingTasks.add(task);
		requestTasks();
	}


	public void requestTasks()
	{
		if (m_waitingTasks.size() > 0)
		{
			int processed = 0;
			while (m_waitingTasks.size() > 0 && processed < m_maxConcurentTasks)
			{
				// For example, with a limit of 2 and five tasks waiting, one call processes two
				// tasks and leaves three queued.
				process(m_waitingTasks.remove(0));
				processed++;
			}
		}
	}

	public void process(Object... objects)
	{

	}

}
